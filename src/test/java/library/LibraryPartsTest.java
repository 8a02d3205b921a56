/*
 * Calls the library helpers as the game calls them, each test with its own inputs, and checks what
 * they hand back or pass on. ParcelWriter frames numbered entries in a Parcel and finds them
 * again, and IntentResultContract wraps an activity result. ExtractorFactory maps a type number to
 * a set of extractors. The Play services builders and callbacks pass their arguments on to the
 * clients and results they make, and DelayedAction and PayoutTask hand their work to the ad
 * library. The tests run under Robolectric, so Parcel, Looper and the log are real.
 */
package library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ads.DelayedAction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.activity.result.ActivityResult;

import brabelio.axblarevideopoker.PayoutTask;

import com.applovin.exoplayer2.d.g_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.Common;
import com.google.android.gms.common.internal.service.zah;
import com.google.android.gms.common.internal.service.zap;

import contract.IntentResultContract;
import gms.client.ServiceClientBuilder;
import gms.client.ServiceExecuteCall;
import gms.client.StatusCallback;
import gms.client.TelemetryClientBuilder;
import media.extractor.ExtractorFactory;
import parcel.ParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The library parts, through the real classes, as a caller calls them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * The Robolectric application, used wherever a Context is needed.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parcelWriterFramesEntriesAndFindsThemAgain() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        for (int id : new int[] {1, 3, 5}) {
            writer.beginEntry(id);
            parcel.writeInt(id * 11);
        }
        writer.beginEntry(7);
        parcel.setDataPosition(0);
        // Each entry is framed as its size in bytes, its id, then its payload; entry 1 is three
        // ints, 4 bytes each, so its size word is 12.
        assertArrayEquals(new int[] {12, 1, 11, 12, 3, 33}, new int[] {parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt()});

        parcel.setDataPosition(0);
        ParcelWriter reader = new ParcelWriter(parcel);
        // Finding key 3 skips the whole of entry 1 and leaves the parcel at entry 3's payload, 33.
        assertTrue(reader.skipToKey(3));
        assertEquals(33, parcel.readInt());
        // Asking for key 4 fails and leaves currentKey at 5, the entry after key 3.
        assertFalse(reader.skipToKey(4));
        assertEquals(5, reader.currentKey);
        ParcelWriter nested = reader.copy();
        // Each copy adds two spaces of indent to its parent's indent and shares first with it.
        assertEquals("  ", nested.indent);
        assertEquals("    ", nested.copy().indent);
        assertSame(reader.first, nested.first);
        // A copy ends where the reader stood when it was made.
        assertEquals(reader.position, nested.endPosition);
    }

    @Test
    public void intentResultContractPassesTheIntentThroughAndWrapsTheResult() {
        IntentResultContract contract = new IntentResultContract();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // createIntent hands back the very intent it was given.
        assertSame(intent, contract.createIntent(RuntimeEnvironment.getApplication(), intent));
        ActivityResult result = (ActivityResult) contract.parseResult(Activity.RESULT_OK, intent);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertSame(intent, result.getData());
        // The contract gives no synchronous result, so the intent is always launched.
        assertNull(contract.getSynchronousResult(null, intent));
    }

    @Test
    public void extractorFactoryGivesTheSetOfItsType() {
        Set<Class<?>> kinds = new HashSet<>();
        for (int type = 0; type < 14; type++) {
            h_2[] set = new ExtractorFactory(type).createExtractors();
            // Every type from 0 to 13 gives exactly one extractor, and the set check below proves
            // all fourteen classes differ.
            assertEquals(1, set.length);
            kinds.add(set[0].getClass());
        }
        assertEquals(14, kinds.size());
        assertEquals(com.applovin.exoplayer2.e.a.a_2.class, new ExtractorFactory(0).createExtractors()[0].getClass());
        // A type outside 0 to 13, above or below, gives an empty set.
        assertEquals(0, new ExtractorFactory(14).createExtractors().length);
        assertEquals(0, new ExtractorFactory(-1).createExtractors().length);
    }

    /**
     * One object fills both callback interfaces, so it fits both builders; the bodies are empty
     * because only construction is checked.
     */
    static final class Callbacks implements GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.internal.ConnectionCallbacks {
        @Override
        public void onConnected(android.os.Bundle hint) {
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }
    }

    @Test
    public void gmsClientBuildersAndCallsHandOnTheirArguments() {
        ClientSettings settings = ClientSettings.createDefault(context);
        Looper looper = Looper.getMainLooper();
        Api.Client client = new ServiceClientBuilder().buildClient(context, looper, settings, null, new Callbacks(), result -> { });
        assertTrue(client instanceof zah);
        // The built client keeps the same Context and Looper objects it was given.
        assertSame(context, ((zah) client).getContext());
        assertSame(looper, ((zah) client).getLooper());
        // The telemetry builder also takes logging options and a failure listener of the internal
        // type, and builds a different client.
        client = new TelemetryClientBuilder().buildClient(context, looper, settings, TelemetryLoggingOptions.builder().build(),
                new Callbacks(), (com.google.android.gms.common.api.internal.OnConnectionFailedListener) result -> { });
        assertTrue(client instanceof zap);
        assertSame(looper, ((zap) client).getLooper());

        List<Object> results = new ArrayList<>();
        new StatusCallback(new BaseImplementation.ResultHolder<Object>() {
            @Override
            public void setFailedResult(Status status) {
            }

            @Override
            public void setResult(Object result) {
                results.add(result);
            }
        }).zab(8);
        assertEquals(8, ((Status) results.get(0)).getStatusCode());

        GoogleApiClient apiClient = new GoogleApiClient.Builder(context).addApi(Common.API).build();
        Status failed = new Status(13);
        // A failed result is the given Status itself.
        assertSame(failed, new ServiceExecuteCall(apiClient).createFailedResult(failed));
    }

    @Test
    public void delayedActionsAndTasksHandOnToTheAdLibrary() {
        List<Integer> states = new ArrayList<>();
        // run hands state 4 to the listener exactly once.
        new DelayedAction(new g_2.a_2(), states::add, 4).run();
        assertEquals(List.of(4), states);

        CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>(List.of("a", "b"));
        List<Object> events = new ArrayList<>();
        p_2.a_2 event = (listener, flag) -> events.add(listener + "" + flag);
        new DelayedAction(9, listeners, event, 2).run();
        // The event reaches each listener with flag 9; CopyOnWriteArraySet keeps insertion order,
        // so a comes before b.
        assertEquals(List.of("a9", "b9"), events);

        new PayoutTask(1).run();
        // The task leaves exactly one log line under the AppLovinSdk tag, the tag w_2.k writes to.
        assertEquals(1, ShadowLog.getLogsForTag("AppLovinSdk").size());
    }
}
