/*
 * This ad callback runs the superclass handler first. Then, unless the activity is finishing, it
 * opens the reward dialog with the delayed points and the current target's label.
 */
package app.dialogs;

import app.ads.AdLoader2;

class AdShownCallback extends AdLoader2.Callback {
    final DelayedRewardRunnable runnable;

    AdShownCallback(DelayedRewardRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAdShown(int totalPoint) {
        super.onAdShown(totalPoint);
        if (runnable.handler.activity.isFinishing())
            return;
        new RewardReceivedDialog().showReceived(runnable.handler.activity, runnable.points, "+ " + runnable.handler.wheelDialog.labelFor(runnable.handler.wheelDialog.target), new AdRewardDismissCallback(this));
    }
}
