/*
 * Builds and loads the banner, interstitial and rewarded ads once the AppLovin SDK reports it is
 * ready. AdManager's constructor hands an instance of this class to AppLovinSdk.initializeSdk. The
 * callback stores each new ad object in that manager's fields and attaches the matching listener.
 * Until this callback runs, or for good if it returns early, the manager's ad fields stay null, so
 * the manager's methods must null-check them.
 */
package ads;

import android.app.Activity;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import brabelio.axblarevideopoker.MyApp;
import brabelio.axblarevideopoker.R;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import listeners.InterstitialAdListener;

public final class AdInitializer implements AppLovinSdk.SdkInitializationListener {
    public final Activity activity;
    public final AdManager manager;
    public final int bannerContainerId = R.id.adView;
    public final boolean interstitialEnabled = true;
    public final boolean rewardedEnabled = true;

    public AdInitializer(AdManager adManager, MyApp myApp) {
        this.manager = adManager;
        this.activity = myApp;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        AdManager adManager = this.manager;
        Activity activity = this.activity;
        int containerId = this.bannerContainerId;
        boolean showInterstitial = this.interstitialEnabled;
        boolean showRewarded = this.rewardedEnabled;
        // No ads while running in Firebase Test Lab
        if ("true".equals(Settings.System.getString(activity.getContentResolver(), "firebase.test.lab"))) {
            return;
        }
        if (containerId != 0) {
            // The container must be a LinearLayout in the activity's current layout, and the
            // banner is added as its last child.
            LinearLayout linearLayout = (LinearLayout) activity.findViewById(containerId);
            adManager.bannerAd = new MaxAdView(activity.getString(R.string.keyAppLovinBannerAd), activity);
            adManager.bannerAd.setListener(new BannerAdListener(adManager));
            // Banner height is 90dp when the container is already at least 90dp tall, otherwise
            // 50dp. Example at density 2: 90dp is 180px and 50dp is 100px, so a 150px container
            // gets a 100px banner. A container not yet laid out reports height 0 and also gets
            // 50dp.
            int dpToPx = AppLovinSdkUtils.dpToPx(activity, 90);
            int dpToPx2 = AppLovinSdkUtils.dpToPx(activity, 50);
            if (linearLayout.getHeight() >= dpToPx) {
                dpToPx2 = dpToPx;
            }
            // Width -1 is MATCH_PARENT, so the banner spans the container.
            adManager.bannerAd.setLayoutParams(new FrameLayout.LayoutParams(-1, dpToPx2));
            adManager.bannerAd.setBackgroundColor(-16777216);
            MaxAdView maxAdView = adManager.bannerAd;
            // Loading starts before the view is attached, and BannerAdListener reloads it after a
            // failed load.
            maxAdView.loadAd();
            linearLayout.addView(maxAdView);
        }
        if (showInterstitial) {
            adManager.interstitialAd = new MaxInterstitialAd(activity.getString(R.string.keyAppLovinInterstitial), activity);
            adManager.interstitialAd.setListener(new InterstitialAdListener(adManager, activity));
            MaxInterstitialAd maxInterstitialAd = adManager.interstitialAd;
            maxInterstitialAd.loadAd();
        }
        if (showRewarded) {
            String string = activity.getString(R.string.keyAppLovinRewardedAd);
            // Unlike the other two formats, the rewarded ad comes from a factory method rather
            // than a constructor.
            adManager.rewardedAd = MaxRewardedAd.getInstance(string, activity);
            adManager.rewardedAd.setListener(new RewardedAdListener(adManager, activity));
            MaxRewardedAd maxRewardedAd = adManager.rewardedAd;
            maxRewardedAd.loadAd();
        }
    }
}
