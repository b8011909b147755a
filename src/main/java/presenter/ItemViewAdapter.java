/*
 * Empty static handlers, one for each of the twelve ItemView callbacks. Each takes the target view
 * plus that callback's argument, and calling any of them changes nothing.
 */
package presenter;

import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.UserModel;

/**
 * No-op handlers for {@link ItemView} callbacks.
 */
public abstract class ItemViewAdapter {
    /**
     * Takes only the view, because onVerifySuccess has no argument.
     */
    public static void ignoreVerifySuccess(ItemView itemView) {

    }

    /**
     * Matches onUserRegistered, which ItemPresenter calls from both register and registerGuest.
     */
    public static void ignoreUserRegistered(ItemView itemView, UserModel userModel) {

    }

    public static void ignoreReceiptVerifyFailed(ItemView itemView, ErrorModel errorModel) {

    }

    public static void ignoreUserUpdateFailed(ItemView itemView, ErrorModel errorModel) {

    }

    public static void ignoreUserUpdated(ItemView itemView, UserModel userModel) {

    }

    public static void ignoreReceiptVerified(ItemView itemView, ItemReceipt itemReceipt) {

    }

    public static void ignoreRegisterFailed(ItemView itemView, ErrorModel errorModel) {

    }

    public static void ignoreLoginFailed(ItemView itemView, ErrorModel errorModel) {

    }

    public static void ignoreRewardFailed(ItemView itemView, ErrorModel errorModel) {

    }

    public static void ignorePurchaseSuccess(ItemView itemView, ItemReceipt itemReceipt) {

    }

    public static void ignorePurchaseFailed(ItemView itemView, ErrorModel errorModel) {

    }

    public static void ignoreRewardSuccess(ItemView itemView, ItemReward itemReward) {

    }
}
