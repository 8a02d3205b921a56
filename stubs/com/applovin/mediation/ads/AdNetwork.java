// Stand-in for the AppLovin ad SDK, which no registry serves: only the members the game calls.

package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;

/**
 * What the ads share: an ad loads when the device has a network and fails without one, each
 * answer coming on the main thread after a network round trip.
 */
final class AdNetwork {
    static final long ROUND_TRIP_MILLIS = 500L;
    static final Handler handler = new Handler(Looper.getMainLooper());
    static final MaxError NO_NETWORK = new MaxError() {
    };

    static boolean connected(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
