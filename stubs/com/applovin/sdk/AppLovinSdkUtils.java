// Stand-in for the AppLovin ad SDK, which no registry serves: only the members the game calls.

package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
