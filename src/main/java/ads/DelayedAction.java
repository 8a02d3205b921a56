/*
 * A Runnable that carries one of three deferred calls, picked by the kind field. Kind 0, built by
 * AdManager.showRewardToast, ends an ad, draws a random reward, runs the payout action and
 * announces the amount by speech and toast. Kind 1 comes from the second constructor, and any
 * other kind from the first. Both hand their stored target, extra and arg to a static method under
 * com.applovin.exoplayer2.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import brabelio.axblarevideopoker.R;

import com.applovin.exoplayer2.l.p_2;

import java.util.concurrent.CopyOnWriteArraySet;

public final class DelayedAction implements Runnable {

    /**
     * The casts in run depend on target and extra holding the types expected for this kind.
     */
    public final int kind;
    public final Object target;
    public final int arg;

    public final Object extra;

    public DelayedAction(int arg, Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int arg = this.arg;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 0: {
                AdManager adManager = (AdManager) target;
                Context context = (Activity) extra;
                // This call zeroes rewardCredits, so the reward must be assigned after it.
                AdManager.setAdInProgress(false);
                if (arg > 0) {
                    // The multiplier is 2 to 8, since nextInt(7) yields 0 to 6 and 2 is added.
                    // Example: arg 300 gives 600 to 2400 credits, and arg 100 gives 200 to 800.
                    AdManager.rewardCredits = (AppUtils.random.nextInt(7) + 2L) * arg;
                    // The payout action runs before the message, so it reads the credits just set.
                    Runnable runnable = adManager.rewardAction;
                    if (runnable != null) {
                        runnable.run();
                    }
                    String string = context.getString(R.string.text_reward_ready) + "\n" + context.getString(R.string.text_tap_new_deal);
                    // The spoken and toasted text ends with the amount followed by the
                    // package-name string.
                    String str = string + " " + AdManager.rewardCredits + " " + AdManager.packageName;
                    if (AppUtils.toastsEnabled) {
                        if (AppUtils.speechEnabled) {
                            TextToSpeech textToSpeech = AppUtils.tts;
                            if (textToSpeech != null) {
                                textToSpeech.speak(str, 1, null, null);
                            }
                        }
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.15f), 0, str.length(), 0);
                        Toast makeText = Toast.makeText(context, spannableStringBuilder, 1);
                        makeText.getView();
                        makeText.show();
                    }
                }
                break;
            }
            case 1: {
                com.applovin.exoplayer2.d.g_2.a_2.c((com.applovin.exoplayer2.d.g_2.a_2) target,
                        (com.applovin.exoplayer2.d.g_2) extra, arg);
                break;
            }
            default: {
                p_2.b((CopyOnWriteArraySet) target, arg, (p_2.a_2) extra);
                break;
            }
        }
    }

    public DelayedAction(com.applovin.exoplayer2.d.g_2.a_2 target, com.applovin.exoplayer2.d.g_2 extra, int arg) {
        this.kind = 1;
        this.target = target;
        this.extra = extra;
        this.arg = arg;
    }
}
