/*
 * Callback for the reward dialog shown when no ad appeared: on dismissal it passes itself to
 * DialogCallbacks.setCallback, and onRewarded does nothing.
 */
package app.dialogs;

class RewardToastDismissListener implements RewardReceivedDialog.DialogCallback {
    final DelayedRewardTask delayedRewardTask;

    RewardToastDismissListener(DelayedRewardTask task) {
        delayedRewardTask = task;
    }

    @Override
    public void onDismiss() {
        DialogCallbacks.setCallback(this);
    }

    @Override
    public void onRewarded(long amount) {
    }
}
