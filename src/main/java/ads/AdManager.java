/*
 * Holds the app's ad objects and shows a rewarded or interstitial ad along with a spoken and
 * toasted message. Construction starts asynchronous SDK initialization, and AdInitializer later
 * fills bannerAd, interstitialAd and rewardedAd, so each can be null until then. The listeners and
 * DelayedAction write the in-progress flag and the reward amount. Because setAdInProgress always
 * zeroes the credits, a reward must be set after the last such call.
 */
package ads;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import brabelio.axblarevideopoker.MyApp;
import brabelio.axblarevideopoker.PayoutTask;
import brabelio.axblarevideopoker.R;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;

/**
 * rewardCredits and adInProgress are static, so every instance shares them.
 */
public final class AdManager {
    public static String packageName;
    public static long rewardCredits;
    public static boolean adInProgress;
    /**
     * Counts rewarded-ad load failures. RewardedAdListener derives its retry delay from it and
     * resets it after a successful load.
     */
    public int retryCount = 0;
    public int loadAttempts = 0;
    public volatile MaxAdView bannerAd;
    public MaxRewardedAd rewardedAd;
    public MaxInterstitialAd interstitialAd;
    /**
     * DelayedAction runs this right after setting rewardCredits, so it can read the fresh amount.
     */
    public final Runnable rewardAction;

    public AdManager(MyApp app, PayoutTask payoutTask) {
        packageName = app.getString(R.string.package_name);
        this.rewardAction = payoutTask;

        AdSettings.setDataProcessingOptions(new String[]{});
        AppLovinSdk.getInstance(app).setMediationProvider("max");
        // This call returns before any ad exists, and the ads are created later in
        // AdInitializer.onSdkInitialized.
        AppLovinSdk.initializeSdk(app, new AdInitializer(this, app));
    }

    public static void showRewardToast(int amount, Activity activity, AdManager manager) {
        // Uses kind 0 of DelayedAction. An amount of zero or less grants nothing and only clears
        // the in-progress flag.
        activity.runOnUiThread(new DelayedAction(amount, manager, activity, 0));
    }

    public static void setAdInProgress(boolean inProgress) {
        // Every call also zeroes rewardCredits, so callers setting a reward must do so
        // afterwards.
        rewardCredits = 0L;
        adInProgress = inProgress;
    }

    public final void setBannerVisible(boolean visible, Activity activity) {
        // Does nothing while the activity is finishing or before the banner exists. Auto refresh
        // stops when the banner is hidden and restarts when it is shown.
        if (!activity.isFinishing() && this.bannerAd != null) {
            if (visible) {
                this.bannerAd.setVisibility(View.VISIBLE);
                this.bannerAd.startAutoRefresh();
            } else {
                this.bannerAd.stopAutoRefresh();
                this.bannerAd.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void showAd(Activity activity, boolean rewarded) {
        // The flag only picks the message prefix; the code below tries the rewarded ad first in
        // both cases.
        String string = activity.getString(rewarded ? R.string.text_show_reward : R.string.text_show_interstitial) + "\n";
        boolean rewardedShown = false;
        if (!activity.isFinishing()) {
            MaxRewardedAd maxRewardedAd = this.rewardedAd;
            if (maxRewardedAd != null) {
                if (maxRewardedAd.isReady()) {
                    setAdInProgress(true);
                    this.rewardedAd.showAd();
                    rewardedShown = true;
                } else {
                    this.rewardedAd.loadAd();
                }
            }
        }
        // Fall back to an interstitial when no rewarded ad was shown
        if (!rewardedShown) {
            // Each early return clears the reward and shows no message.
            if (activity.isFinishing()) {
                rewardCredits = 0L;
                return;
            }
            MaxInterstitialAd maxInterstitialAd = this.interstitialAd;
            if (maxInterstitialAd == null) {
                rewardCredits = 0L;
                return;
            }
            if (!maxInterstitialAd.isReady()) {
                this.interstitialAd.loadAd();
                rewardCredits = 0L;
                return;
            }
            setAdInProgress(true);
            this.interstitialAd.showAd();
            string = string + activity.getString(R.string.text_ad_ready);
        }
        // Trace: if the rewarded ad is ready, the press-to-continue line is added. If it is not
        // ready but the interstitial is, the ad-ready line is added. If neither is ready, the
        // method has already returned with no message.
        if (rewardedShown) {
            string = string + activity.getString(R.string.text_press_to_continue);
        }
        if (AppUtils.toastsEnabled) {
            if (AppUtils.speechEnabled) {
                TextToSpeech textToSpeech = AppUtils.tts;
                if (textToSpeech != null) {
                    // Queue mode 1 adds this message after any speech already queued.
                    textToSpeech.speak(string, 1, null, null);
                }
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.15f), 0, string.length(), 0);
            // Duration 1 is the long toast length, and the span enlarges the whole text by 15
            // percent.
            Toast makeText = Toast.makeText(activity, spannableStringBuilder, 1);
            makeText.getView();
            makeText.show();
        }
    }
}
