// Stand-in for the AppLovin ad SDK, which no registry serves: only the members the game calls.

package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * The banner: a plain view that loads as the other ads do and, while refreshing, loads again
 * every 30 seconds.
 */
public final class MaxAdView extends View implements MaxAd {
    static final long REFRESH_MILLIS = 30000L;
    final String adUnitId;
    MaxAdViewAdListener listener;
    boolean refreshing;
    final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
            AdNetwork.handler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.handler.postDelayed(() -> {
            if (AdNetwork.connected(getContext())) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdLoadFailed(adUnitId, AdNetwork.NO_NETWORK);
            }
        }, AdNetwork.ROUND_TRIP_MILLIS);
    }

    public void startAutoRefresh() {
        if (!refreshing) {
            refreshing = true;
            AdNetwork.handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void stopAutoRefresh() {
        refreshing = false;
        AdNetwork.handler.removeCallbacks(refresh);
    }
}
