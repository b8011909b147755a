/*
 * Callbacks through which ItemPresenter delivers request results; it extends LoadingView, which
 * supplies the setLoadingState and isAdded calls that the presenter also makes.
 */
package presenter;

import kiwi.unblock.proxy.common.LoadingView;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.UserModel;

public interface ItemView extends LoadingView {
    /**
     * Called only when checkUserStatus gets body code 200 with data true.
     */
    void onVerifySuccess();

    void onRewardSuccess(ItemReward itemReward);

    /**
     * Receives every registerGuest failure.
     */
    void onLoginFailed(ErrorModel errorModel);

    void onRewardFailed(ErrorModel errorModel);

    void onRegisterFailed(ErrorModel errorModel);

    void onReceiptVerifyFailed(ErrorModel errorModel);

    void onReceiptVerified(ItemReceipt itemReceipt);

    void onPurchaseSuccess(ItemReceipt itemReceipt);

    void onPurchaseFailed(ErrorModel errorModel);

    void onUserUpdated(UserModel userModel);

    void onUserUpdateFailed(ErrorModel errorModel);

    void onUserRegistered(UserModel userModel);
}
