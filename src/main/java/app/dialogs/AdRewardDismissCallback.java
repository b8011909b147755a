/*
 * After the reward dialog shown once an ad was displayed closes, this re-rolls the wheel target
 * and clicks the close icon when AdQuota reports no spins left.
 */
package app.dialogs;

import app.ads.AdQuota;

class AdRewardDismissCallback implements RewardReceivedDialog.DialogCallback {
    final AdShownCallback adShown;

    AdRewardDismissCallback(AdShownCallback adShown) {
        this.adShown = adShown;
    }

    @Override
    public void onRewarded(long points) {
    }

    @Override
    public void onDismiss() {
        adShown.runnable.handler.wheelDialog.pickTarget();
        if (AdQuota.getRemainSpin() <= 0)
            adShown.runnable.handler.closeView.performClick();
    }
}
