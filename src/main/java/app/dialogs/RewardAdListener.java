/*
 * Receives ad events from AdLoader2 for one DelayedRewardTask. When the ad grants a reward, it
 * shows the reward dialog with the task's amount, unless the task's activity is finishing.
 */
package app.dialogs;

import app.ads.AdLoader2;

class RewardAdListener extends AdLoader2.AdLoadCallback {
    final DelayedRewardTask delayedRewardTask;

    RewardAdListener(DelayedRewardTask task) {
        delayedRewardTask = task;
    }

    @Override
    public void onRewarded(int rewardAmount) {
        super.onRewarded(rewardAmount);
        if (delayedRewardTask.activity.isFinishing()) {
            return;
        }

        new RewardReceivedDialog()
                .showReceived(delayedRewardTask.dailyCheckInDialog.activity,
                        delayedRewardTask.rewardAmount,
                        "+ " + delayedRewardTask.rewardAmount + " \uD83D\uDCB0", new RewardAdDismissListener(this));
    }
}
