/*
 * Deferred task that opens the redeem screen prefilled with the code captured at construction,
 * launched from the held home activity.
 */
package kiwi.unblock.proxy.activity.home;

import kiwi.unblock.proxy.activity.invite.RedeemActivity;

class RedeemRunnable implements Runnable {
    HomeActivity homeActivity;
    String code;
    RedeemRunnable(HomeActivity homeActivity, String code) {
        this.homeActivity = homeActivity;
        this.code = code;
    }
    @Override
    public void run() {
        RedeemActivity.launchWithCode(homeActivity, code);
    }
}
