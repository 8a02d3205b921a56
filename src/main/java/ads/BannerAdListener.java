/*
 * Reacts to banner events by updating AdManager's shared in-progress flag and reloading after a
 * failed load.
 */
package ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public final class BannerAdListener implements MaxAdViewAdListener {
    public final AdManager manager;

    public BannerAdListener(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        // A click marks an ad as in progress, and this call also zeroes rewardCredits.
        AdManager.setAdInProgress(true);
    }

    @Override
    public final void onAdExpanded(MaxAd maxAd) {
    }

    @Override
    public final void onAdCollapsed(MaxAd maxAd) {
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public final void onAdLoadFailed(String str, MaxError maxError) {
        AdManager.setAdInProgress(false);
        // Reloads at once, with no delay or retry limit, unlike the rewarded listener's backoff.
        this.manager.bannerAd.loadAd();
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        AdManager.setAdInProgress(false);
    }
}
