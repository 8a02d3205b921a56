/*
 * Responds to rewarded ad events. When the ad is hidden or fails to display, it schedules a reward
 * through AdManager.showRewardToast, clears the in-progress flag and loads the next ad. A failed
 * load retries after a growing delay counted in the manager's retryCount, which a successful load
 * resets.
 */
package ads;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.concurrent.TimeUnit;

public final class RewardedAdListener implements MaxRewardedAdListener {

    public final AdManager manager;
    public final Activity activity;

    public RewardedAdListener(AdManager adManager, Activity activity) {
        this.manager = adManager;
        this.activity = activity;
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // A display failure also grants a reward, with a base amount of 100 instead of 300.
        AdManager.showRewardToast(100, this.activity, this.manager);
        AdManager.setAdInProgress(false);
        this.manager.rewardedAd.loadAd();
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        AdManager.showRewardToast(300, this.activity, this.manager);
        AdManager.setAdInProgress(false);
        this.manager.rewardedAd.loadAd();
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        this.manager.retryCount = 0;
    }

    @Override
    public final void onAdLoadFailed(String str, MaxError maxError) {
        // Example delays: attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 or later waits
        // 64 s.
        int attempt = this.manager.retryCount + 1;
        this.manager.retryCount = attempt;
        // Exponential backoff, capped at 64 seconds
        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, attempt)));
        // new Handler() binds to the calling thread's looper, so the retry runs on the thread that
        // received this callback.
        new Handler().postDelayed(() -> this.manager.rewardedAd.loadAd(), delay);
    }

    @Override
    public final void onRewardedVideoStarted(MaxAd maxAd) {
    }

    @Override
    public final void onRewardedVideoCompleted(MaxAd maxAd) {
    }

    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
    }
}
