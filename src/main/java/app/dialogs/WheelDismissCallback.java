/*
 * When the reward dialog opened directly by TargetReachedHandler closes, this re-rolls the wheel
 * target and clicks the close icon once no spins remain.
 */
package app.dialogs;

import app.ads.AdQuota;

class WheelDismissCallback implements RewardReceivedDialog.DialogCallback {
    final TargetReachedHandler handler;

    WheelDismissCallback(TargetReachedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRewarded(long points) {
    }

    @Override
    public void onDismiss() {
        handler.wheelDialog.pickTarget();
        if (AdQuota.getRemainSpin() <= 0)
            handler.closeView.performClick();
    }
}
