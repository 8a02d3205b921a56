// Stand-in for the AppLovin ad SDK, which no registry serves: only the members the game calls.

package com.applovin.impl.sdk.utils;

import android.util.Log;

/**
 * A utility of the SDK's own that PayoutTask hands its other tasks to; here it only notes the call.
 */
public final class w_2 {

    public static void k() {
        Log.i("AppLovinSdk", "utility task run");
    }
}
