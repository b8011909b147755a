/*
 * Dialog listener bound to one home screen: the positive button asks it to refresh its connection,
 * the negative button does nothing, and neutral is handed to an ignore helper.
 */
package kiwi.unblock.proxy.activity.home;

import app.dialogs.DialogUtils;
import app.dialogs.EmptyDialogListeners;

class ConnectionCallback implements DialogUtils.DialogActionListener {
    HomeActivity homeActivity;
    ConnectionCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
    @Override
    public void onPositive() {
        homeActivity.refreshConnection();
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onNeutral() {
        EmptyDialogListeners.ignore(this);
    }
}
