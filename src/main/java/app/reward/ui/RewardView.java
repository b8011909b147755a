/*
 * Result callbacks that RewardPresenter calls: separate success and error methods for receipt
 * validation and consumption, user sync, registration and promo rewards, plus onUserFlagged.
 * onError, showLoading and isAdded come through BaseView.
 */
package app.reward.ui;

import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.UserModel;

import base.BaseView;

public interface RewardView extends BaseView {
    void onReceiptValidated(ItemReceipt itemReceipt);
    void onReceiptConsumed(ItemReceipt itemReceipt);
    void onUserFetchError(ErrorModel e);
    void onReceiptValidateError(ErrorModel e);
    void onUserLoaded(UserModel userModel);
    void onRewardClaimed(ItemReward itemReward);
    void onRegisterError(ErrorModel e);
    void onReceiptConsumeError(ErrorModel e);
    /**
     * Takes no argument; raised only when the status check returns true.
     */
    void onUserFlagged();
    void onRewardError(ErrorModel e);
    void onUpdateUserError(ErrorModel e);
    void onUserRegistered(UserModel userModel);
}
