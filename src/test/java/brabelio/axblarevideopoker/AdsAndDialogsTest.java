/*
 * Drives the game through Play from its bet screen and checks, through the static settings,
 * toasts, dialogs and the drawn bitmap, how it behaves around refill ads, dialogs, levels and the
 * network. Ad outcomes are steered by the network switch: after network(false) a shown ad still
 * pays, at the failed rate of 100 instead of 300. Play.reset runs before each test because the
 * game keeps its state in statics that outlive a test. award has to run before the game draws its
 * random factor, so that its seed is the one the refill uses.
 */
package brabelio.axblarevideopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ads.AppUtils;
import ads.CardRenderer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Random;

/** The refill by ad, the rating and exit dialogs, level-up and the no-network notice. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndDialogsTest {
    @Before
    public void setUp() throws Exception {
        Play.reset();
    }

    static void network(boolean connected) {
        // Connected installs an active Wi-Fi network; disconnected sets the active network to
        // null, which is how a test takes the connection away.
        DeviceApplication.setNetwork(RuntimeEnvironment.getApplication(), connected);
    }

    /** The award for an ad closed (300) or failed (100), as the next random factor gives it. */
    static long award(int amount) {
        // Seeds the game's shared random source with 7 and replays the same seed on a fresh
        // Random, so nextInt(7) + 2 gives the factor, from 2 to 8, that the game draws next.
        AppUtils.random.setSeed(7);
        // The multiply comes before the divide, so the integer division loses nothing for these
        // amounts; with a factor of 4, a closed ad gives 4 * 300 / 100 * 200 = 2400 and a failed
        // one 4 * 100 / 100 * 200 = 800.
        return (new Random(7).nextInt(7) + 2L) * amount / 100 * 200;
    }

    static void assertRefilled(MyApp app, long award) {
        // Each caller zeroes totalPayout first, so it must equal the award alone, and a cleared
        // pendingPayout shows that the offer has ended.
        assertEquals(award, MySettings.totalPayout);
        assertFalse(MySettings.pendingPayout);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.text_reward_ready)));
        // The reward toast is also spoken, so the text-to-speech shadow must hold the same string.
        assertEquals(ShadowToast.getTextOfLatestToast(), shadowOf(AppUtils.tts).getLastSpokenText());
        // The banner, hidden while the offer runs, must be shown again.
        assertEquals(View.VISIBLE, app.adManager.bannerAd.getVisibility());
    }

    @Test
    public void anEmptyCreditCountsDownAndShowsThePopupAd() {
        MyApp app = Play.toBetScreen();
        MySettings.totalPayout = 0;
        // Seeded before any frame runs, so the popup ad pays the predicted factor.
        long award = award(300);
        // With the credit at 0, the refill offer starts within 100 ms, showing a countdown popup
        // and hiding the banner.
        Play.frames(100);
        assertTrue(MySettings.pendingPayout);
        assertTrue(CardRenderer.popupText.contains("COUNTDOWN"));
        assertEquals(View.INVISIBLE, app.adManager.bannerAd.getVisibility());
        // Seven seconds cover the countdown and the popup ad, which closes and pays at the closed
        // rate of 300.
        Play.frames(7000);
        assertRefilled(app, award);
    }

    @Test
    public void aTapOnTheTopStripShowsTheVideoAdAtOnceAndAFailedDisplayStillPays() {
        MyApp app = Play.toBetScreen();
        MySettings.totalPayout = 0;
        Play.frames(100);
        // Seeded only after the offer has started; the test expects the factor to be drawn after
        // this point.
        long award = award(300);
        Play.tap(5);
        Play.frames(100);
        assertRefilled(app, award);

        MySettings.totalPayout = 0;
        Play.frames(2000);
        // Without a network the tap still pays, this time at the failed rate of 100.
        network(false);
        award = award(100);
        Play.tap(5);
        Play.frames(100);
        assertRefilled(app, award);
    }

    @Test
    public void aFailedLoadIsRetriedAfterTheBackOff() {
        network(false);
        MyApp app = Play.launch(null);
        // One second is enough for the first load to fail, so both retry counters stand at 1.
        Play.frames(1000);
        assertEquals(1, app.adManager.retryCount);
        assertEquals(1, app.adManager.loadAttempts);
        network(true);
        // On attempt 1 the back-off is 2^1 = 2 seconds, so after 2.5 seconds the retried load has
        // succeeded, both counters are back at 0 and both ads are ready.
        Play.frames(2500);
        assertEquals(0, app.adManager.retryCount);
        assertEquals(0, app.adManager.loadAttempts);
        assertTrue(app.adManager.rewardedAd.isReady());
        assertTrue(app.adManager.interstitialAd.isReady());
    }

    /**
     * Searches only the direct children of the dialog's top layout for a Button whose text matches
     * the string resource, and clicks the first match.
     */
    static void click(Dialog dialog, int text) {
        ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
        layout = (ViewGroup) layout.getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof Button && ((Button) view).getText().toString().equals(dialog.getContext().getString(text))) {
                view.performClick();
                return;
            }
        }
        // Reached only when no button matches, which fails the test.
        fail("no button");
    }

    @Test
    public void theRatingDialogShowsAfterTenMinutesOnAWinUntilRated() {
        MyApp app = Play.toBetScreen();
        // 600000 is ten minutes in milliseconds, the threshold the test's name speaks of.
        MySettings.storedBalance = 600000L;
        Play.playHand(1, "KC KD KH KS 3C");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Play.playHand(1, "KC KD KH KS 3C");
        // A second win while the dialog is open must not show another one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        click(dialog, R.string.MAYBE_LATER);
        assertFalse(dialog.isShowing());
        // MAYBE LATER leaves RATING_READY unset and opens no activity, so the dialog can come
        // back.
        assertFalse(AppUtils.prefs.getBoolean("RATING_READY", false));
        assertNull(shadowOf(app).getNextStartedActivity());

        Play.playHand(1, "KC KD KH KS 3C");
        dialog = ShadowDialog.getLatestDialog();
        // The next win shows the dialog again, the second in total.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        click(dialog, R.string.RATING_POSITIVE);
        assertTrue(AppUtils.prefs.getBoolean("RATING_READY", false));
        // Rating opens an ACTION_VIEW intent whose data ends with this app's package name.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(app.getPackageName()));
        Play.playHand(1, "KC KD KH KS 3C");
        // Once rated, a win shows no further dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backSavesAndAsksToExitOnTheGameScreens() {
        MyApp app = Play.toBetScreen();
        app.onBackPressed();
        // The back press saves at once: ENCRYPT_DATA exists before any button is chosen.
        assertNotNull(AppUtils.prefs.getString("ENCRYPT_DATA", null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Play.frames(50);
        assertFalse(dialog.isShowing());
        assertFalse(app.isFinishing());

        app.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SecurityManager manager = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns exit into a SecurityException
        // that carries its status, and permits everything else, including putting the old manager
        // back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The exit may come from a posted action, so frames run before the test concludes that
            // OK did nothing.
            Play.frames(50);
            fail("OK did not end the game");
        } catch (SecurityException expected) {
            // OK exits with status 0, and text-to-speech has already been shut down by then.
            assertEquals("exit 0", expected.getMessage());
            assertTrue(shadowOf(AppUtils.tts).isShutdown());
        } finally {
            // Restored in finally so that later tests run under the original manager.
            System.setSecurityManager(manager);
        }
    }

    @Test
    public void backOnTheGameSelectAndInfoScreensReturnsToTheGame() {
        MyApp app = Play.toBetScreen();
        // GAME, button 8, opens game select, screen 6; back returns to the bet screen, 2, with the
        // game unchanged.
        Play.tap(8);
        assertEquals(6, MySettings.screenState);
        app.onBackPressed();
        Play.frames(50);
        assertEquals(2, MySettings.screenState);
        assertEquals(0, MySettings.variantIndex);
        // INFO, button 10, opens screen 7; back returns to screen 2 as well, and neither back
        // press shows any dialog.
        Play.tap(10);
        assertEquals(7, MySettings.screenState);
        app.onBackPressed();
        Play.frames(50);
        assertEquals(2, MySettings.screenState);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLevelRisesWhenThePlayTimePassesItsBar() {
        Play.toBetScreen();
        // 900000, fifteen minutes in milliseconds, lifts the level to 1 within one 50 ms step.
        MySettings.storedBalance = 900000L;
        Play.frames(50);
        assertEquals(1, MySettings.playerLevel);
        assertTrue(CardRenderer.messageText.contains("YOUR NEW LEVEL IS SOPHOMORE\nTWO MORE GAMES ARE AVAILABLE\nMAXIMUM CHIP VALUE NOW IS 5"));
        // The level message is gone after about ten seconds.
        Play.frames(10100);
        assertNull(CardRenderer.messageText);
        Play.tap(8);
        // On game select, buttonRects[5] now picks game 5, one of the games the new level unlocks.
        Play.touch(MySettings.buttonRects[5]);
        Play.frames(1000);
        assertEquals(5, MySettings.variantIndex);
    }

    /** Counts the pixels of the BET ONE button drawn in the lit red. */
    static int litPixels() {
        // bitmapBounds[6] is BET ONE, as Play.tap numbers the buttons; the loops treat right and
        // bottom as exclusive, as Rect does.
        Rect button = CardRenderer.bitmapBounds[6];
        int lit = 0;
        for (int x = button.left; x < button.right; x++) {
            for (int y = button.top; y < button.bottom; y++) {
                // Only opaque pure red counts, so a dimmed button gives 0.
                if (CardRenderer.cardBitmap.getPixel(x, y) == 0xffff0000) lit++;
            }
        }
        return lit;
    }

    @Test
    public void withoutANetworkTheGameSaysSoAndItsButtonsDoNothing() {
        Play.toBetScreen();
        assertTrue(litPixels() > 0);
        network(false);
        Play.frames(5000);
        // After five seconds without a network the message shows and BET ONE is no longer drawn
        // lit.
        assertTrue(CardRenderer.messageText.startsWith("NO INTERNET CONNECTION DETECTED"));
        assertEquals(0, litPixels());
        Play.tap(6);
        Play.tap(8);
        // Neither BET ONE nor GAME takes effect: the bet stays 0 and the screen stays 2.
        assertEquals(0, MySettings.betChips);
        assertEquals(2, MySettings.screenState);
        network(true);
        // BET ONE works again as soon as the network returns, with no wait beyond the 50 ms of
        // frames that each tap runs.
        Play.tap(6);
        assertEquals(1, MySettings.betChips);
    }
}
