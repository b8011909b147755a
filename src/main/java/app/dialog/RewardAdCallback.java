/*
 * Runs once the interstitial reports a result. After the base handling, and only if the task's
 * activity is still alive, it opens the reward dialog for the task's amount with a ClaimCallback,
 * whatever result value arrived.
 */
package app.dialog;

import ads.InterstitialAds;

class RewardAdCallback extends InterstitialAds.InterstitialCallback {
    final CheckInRewardTask task;

    RewardAdCallback(CheckInRewardTask task) {
        this.task = task;
    }

    @Override
    public void notifyResult(int result) {
        super.notifyResult(result);
        if (task.activity.isFinishing()) {
            return; // Не показываем диалог, если активность закрыта
        }
        final RewardDialog rewardDialog = new RewardDialog();
        ClaimCallback callback = new ClaimCallback(this);
        rewardDialog.showRewardDialog(task.dialog.activity, task.amount, "+ " + task.amount + " \ud83d\udcb0", callback);
    }
}
