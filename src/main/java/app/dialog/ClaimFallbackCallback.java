/*
 * Reward-dialog callback for when no interstitial was shown: onReward does nothing, and dismissal
 * passes this callback to RewardHelper.registerCallback.
 */
package app.dialog;

class ClaimFallbackCallback implements RewardDialog.RewardCallback {
    final CheckInRewardTask task;

    ClaimFallbackCallback(CheckInRewardTask task) {
        this.task = task;
    }

    @Override
    public void onReward(long amount) {
        // Пустой метод для совместимости с интерфейсом
    }

    @Override
    public void onDismiss() {
        RewardHelper.registerCallback(this);
    }
}
