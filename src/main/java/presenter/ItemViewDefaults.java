package presenter;

import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.UserModel;

/**
 * No-op handlers for the {@link ItemView} callbacks a view does not act on (the same role as
 * {@link ItemViewAdapter}, under the callback names).
 */
public abstract class ItemViewDefaults {
    public static void onVerifySuccess(ItemView itemView) {
    }

    public static void onReceiptVerified(ItemView itemView, ItemReceipt itemReceipt) {
    }

    public static void onReceiptVerifyFailed(ItemView itemView, ErrorModel errorModel) {
    }

    public static void onRewardSuccess(ItemView itemView, ItemReward itemReward) {
    }

    public static void onRewardFailed(ItemView itemView, ErrorModel errorModel) {
    }

    public static void onLoginFailed(ItemView itemView, ErrorModel errorModel) {
    }

    public static void onPurchaseSuccess(ItemView itemView, ItemReceipt itemReceipt) {
    }

    public static void onPurchaseFailed(ItemView itemView, ErrorModel errorModel) {
    }

    public static void onRegisterFailed(ItemView itemView, ErrorModel errorModel) {
    }

    public static void onUserRegistered(ItemView itemView, UserModel userModel) {
    }
}
