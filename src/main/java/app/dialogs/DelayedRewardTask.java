/*
 * Runs after the loading delay posted by DailyCheckInDialog.showRewardAd. It hides the progress
 * dialog, then asks AdLoader2 to show the full-screen ad configured under "DialogDailyCheckedIn",
 * with RewardAdListener reacting to the reward.
 */
package app.dialogs;

import android.app.Activity;

import app.ads.AdLoader2;

import kiwi.unblock.proxy.model.AppSettingModel;

class DelayedRewardTask implements Runnable {
    final DailyCheckInDialog dailyCheckInDialog;
    final Activity activity;
    final int rewardAmount;

    DelayedRewardTask(DailyCheckInDialog owner, Activity activity, int rewardAmount) {
        dailyCheckInDialog = owner;
        this.activity = activity;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public void run() {
        dailyCheckInDialog.hideProgress();
        boolean adShown = AdLoader2.getInstance(dailyCheckInDialog.activity)
                .showAd(AppSettingModel.getInstance()
                .getMapFullScreeAds("DialogDailyCheckedIn", -1),
                new RewardAdListener(this));

        // If no ad was shown, the reward dialog appears directly; for a 600 reward its label is "+
        // 600 " followed by a fixed suffix.
        if (!adShown) {
            new RewardReceivedDialog()
                    .showReceived(dailyCheckInDialog.activity, rewardAmount,
                            "+ " + rewardAmount + " \uD83D\uDCB0", new RewardToastDismissListener(this));
        }
    }
}
