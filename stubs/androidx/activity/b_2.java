// Stand-in for a name that no androidx release holds: only the members the game calls.

package androidx.activity;

import ads.RewardedAdListener;

/**
 * A task posted for a listener; kind 3 loads the rewarded ad of a RewardedAdListener again.
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            ((RewardedAdListener) target).manager.rewardedAd.loadAd();
        }
    }
}
