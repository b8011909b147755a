/*
 * After the reward dialog closes on the path where the interstitial did not show, this re-rolls
 * the wheel target and clicks close once no spins remain.
 */
package app.dialogs;

import app.ads.AdQuota;

class DelayedWheelDismissCallback implements RewardReceivedDialog.DialogCallback {
    final DelayedRewardRunnable runnable;

    DelayedWheelDismissCallback(DelayedRewardRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onRewarded(long points) {
    }

    @Override
    public void onDismiss() {
        runnable.handler.wheelDialog.pickTarget();
        if (AdQuota.getRemainSpin() <= 0)
            runnable.handler.closeView.performClick();
    }
}
