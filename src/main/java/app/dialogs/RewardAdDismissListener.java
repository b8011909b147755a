/*
 * Callback for the reward dialog shown after an ad reward: on dismissal it passes itself to
 * DialogCallbacks.setCallback, and onRewarded does nothing.
 */
package app.dialogs;

class RewardAdDismissListener implements RewardReceivedDialog.DialogCallback {
    final RewardAdListener rewardAdListener;

    RewardAdDismissListener(RewardAdListener listener) {
        rewardAdListener = listener;
    }

    @Override
    public void onDismiss() {
        DialogCallbacks.setCallback(this);
    }

    @Override
    public void onRewarded(long amount) {
    }
}
