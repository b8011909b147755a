/*
 * Delayed step of the check-in reward. Unless the activity is finishing, it closes the loading
 * dialog and asks for an interstitial, and RewardAdCallback shows the reward dialog afterwards.
 * When requestShow returns false, the reward dialog opens at once with a fallback callback
 * instead.
 */
package app.dialog;

import android.app.Activity;

import ads.InterstitialAds;

import kiwi.unblock.proxy.model.AppSettingModel;

class CheckInRewardTask implements Runnable {
    final DailyCheckInDialog dialog;
    final Activity activity;
    final int amount;

    CheckInRewardTask(DailyCheckInDialog dialog, Activity activity, int amount) {
        this.dialog = dialog;
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        dialog.dismissLoading();
        InterstitialAds.InterstitialCallback callback = new RewardAdCallback(this);
        if (!InterstitialAds.getInstance(dialog.activity).requestShow(AppSettingModel.getInstance().getMapFullScreeAds("DialogDailyCheckedIn", -1), callback)) {
            RewardDialog rewardDialog = new RewardDialog();
            rewardDialog.showRewardDialog(dialog.activity, amount, "+ " + amount + " \ud83d\udcb0", new ClaimFallbackCallback(this));
        }
    }
}
