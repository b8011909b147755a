/*
 * Runs once the ad loading delay has passed. Unless the activity is finishing, it hides the
 * loading dialog and tries a full-screen ad, and AdShownCallback later opens the reward dialog.
 */
package app.dialogs;

import app.ads.AdLoader2;

import kiwi.unblock.proxy.model.AppSettingModel;

class DelayedRewardRunnable implements Runnable {
    final TargetReachedHandler handler;
    final long points;

    DelayedRewardRunnable(TargetReachedHandler handler, long points) {
        this.handler = handler;
        this.points = points;
    }

    @Override
    public void run() {
        if (handler.activity.isFinishing()) return;
        handler.wheelDialog.hideLoading();
        // If showInterstitial returns false, the reward dialog opens right away with
        // DelayedWheelDismissCallback, without waiting for an ad.
        if (!AdLoader2.forReward(handler.activity).showInterstitial(AppSettingModel.getInstance().getMapFullScreeAds("DialogLuckyWheelHighPoint", -1), new AdShownCallback(this))) {
            new RewardReceivedDialog().showReceived(handler.activity, points, "+ " + handler.wheelDialog.labelFor(handler.wheelDialog.target), new DelayedWheelDismissCallback(this));
        }
    }
}
