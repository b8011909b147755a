/*
 * Reward-dialog callback for the path where an interstitial was shown: it ignores onReward and, on
 * dismissal, hands itself to RewardHelper.registerCallback.
 */
package app.dialog;

class ClaimCallback implements RewardDialog.RewardCallback {
    final RewardAdCallback rewardAdCallback;

    ClaimCallback(RewardAdCallback rewardAdCallback) {
        this.rewardAdCallback = rewardAdCallback;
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
