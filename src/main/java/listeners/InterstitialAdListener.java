package listeners;

import ads.AdManager;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.concurrent.TimeUnit;

/**
 * Listens to the interstitial ad as RewardedAdListener does to the rewarded one: a closed or
 * failed ad pays its refill, and a failed load is retried after a back-off.
 */
public final class InterstitialAdListener implements MaxAdListener {

    public final AdManager manager;
    public final Activity activity;

    public InterstitialAdListener(AdManager adManager, Activity activity) {
        this.manager = adManager;
        this.activity = activity;
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        AdManager.showRewardToast(100, this.activity, this.manager);
        AdManager.setAdInProgress(false);
        this.manager.interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        AdManager.showRewardToast(300, this.activity, this.manager);
        AdManager.setAdInProgress(false);
        this.manager.interstitialAd.loadAd();
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        this.manager.loadAttempts = 0;
    }

    @Override
    public final void onAdLoadFailed(String str, MaxError maxError) {
        int attempt = ++this.manager.loadAttempts;
        // Exponential backoff, capped at 64 seconds
        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, attempt)));
        new Handler().postDelayed(this.manager.interstitialAd::loadAd, delay);
    }
}
