package brabelio.axblarevideopoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device as a phone gives it to the game, for the start and every test (robolectric.properties
 * names it): a connected network. ShadowDeviceAudio gives the audio output.
 */
public class DeviceApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        setNetwork(this, true);
    }

    public static void setNetwork(Application app, boolean connected) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }
}
