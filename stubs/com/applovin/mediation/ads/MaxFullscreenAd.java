// Stand-in for the AppLovin ad SDK, which no registry serves: only the members the game calls.

package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * An ad that covers the screen: once loaded it is ready; shown, it reports that it is displayed
 * and then hidden, when the viewer closes it.
 */
abstract class MaxFullscreenAd implements MaxAd {
    final String adUnitId;
    final Activity activity;
    MaxAdListener listener;
    boolean ready;

    MaxFullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void loadAd() {
        AdNetwork.handler.postDelayed(() -> {
            if (AdNetwork.connected(activity)) {
                ready = true;
                listener.onAdLoaded(this);
            } else {
                listener.onAdLoadFailed(adUnitId, AdNetwork.NO_NETWORK);
            }
        }, AdNetwork.ROUND_TRIP_MILLIS);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (ready && AdNetwork.connected(activity)) {
            ready = false;
            AdNetwork.handler.post(() -> listener.onAdDisplayed(this));
            AdNetwork.handler.post(() -> listener.onAdHidden(this));
        } else {
            AdNetwork.handler.post(() -> listener.onAdDisplayFailed(this, AdNetwork.NO_NETWORK));
        }
    }
}
