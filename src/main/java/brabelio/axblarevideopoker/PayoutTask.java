package brabelio.axblarevideopoker;

import ads.AdManager;
import ads.AppUtils;
import ads.CardRenderer;

import com.applovin.impl.sdk.utils.w_2;

public final class PayoutTask implements Runnable
{
    public final int taskId;

    public PayoutTask(int id) {
        this.taskId = id;
    }


    //Runs the task selected by the id
    @Override
    public final void run() {

        switch (this.taskId) {

            //Awards the pending amount
            case 0: {
                awardReward();
            }
            break;

            //Default case
            default:
                w_2.k();
                break;
        }

    }

    //Scales the pending amount by the player level, adds it to the totals and saves them
    private void awardReward() {
        // A pending payout is awarded even when the reward is zero, because the value is raised
        // to 1 below.
        if(AdManager.rewardCredits > 0  || MySettings.pendingPayout) {

            AdManager.rewardCredits /= 100;
            if(AdManager.rewardCredits < 1) {
                AdManager.rewardCredits = 1;
            }

            // The award is scaled by the current bet. For example, 2500 becomes 25, and at level 2
            // (bet 5) that gives 25 * 5 * 200 = 25000.
            AdManager.rewardCredits *= MySettings.betValues[MySettings.playerLevel] * 200;

            // Column 31 is AWARDED MONEY. The grand total is raised by the same amount to stay in
            // step.
            MySettings.winTotals[MySettings.variantIndex][31] += AdManager.rewardCredits; MySettings.totalPayout += AdManager.rewardCredits;

            // Saves before the flag is cleared, so the award is stored even if the task does not
            // run again.
            MySettings.saveSettings(AppUtils.prefs);

            //stops the running sound effect
            MyApp.StopSound(2);

            //resetting screen state
            CardRenderer.soundPlays = 1; CardRenderer.soundIndex = 14;

            // Clearing pendingPayout ends the refill offer. rewardCredits keeps the award for the
            // message that DelayedAction shows next; it sets a fresh amount before each run.
            MySettings.pendingPayout = false; CardRenderer.popupText = null; MySettings.touchedButton = 14;
        }
    }

}
