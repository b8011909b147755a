/*
 * Static methods that each take a RewardView; all but hideLoading also take a user, reward,
 * receipt or error model matching one of the presenter's outcomes.
 */
package app.reward.ui;

import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.UserModel;

/**
 * Final, with only static methods, so it is used through the class name and never subclassed; none
 * of its methods keeps state between calls.
 */
public final class RewardViewHelper {

    public static void showUser(RewardView view, UserModel user) {

    }

    public static void hideLoading(RewardView view) {

    }

    public static void showUserError(RewardView view, ErrorModel errorModel) { }

    public static void showReward(RewardView view, ItemReward reward) {

    }

    public static void showSubmitError(RewardView view, ErrorModel error) {

    }

    public static void showPromoError(RewardView view, ErrorModel error) {

    }

    public static void showReceipt(RewardView view, ItemReceipt receipt) {

    }

    public static void showRegisterError(RewardView view, ErrorModel error) {

    }

    public static void showValidateError(RewardView view, ErrorModel error) {

    }

    public static void showReceiptValid(RewardView view, ItemReceipt receipt) {

    }

    public static void showUserRegistered(RewardView view, UserModel user) {

    }

    public static void showUpdateError(RewardView view, ErrorModel error) {

    }
}
