/*
 * Another copy of the same listener: a positive answer triggers the home screen's connection
 * refresh, while negative does nothing and neutral is handed to the ignore helper.
 */
package kiwi.unblock.proxy.activity.home;

import app.dialogs.DialogUtils;
import app.dialogs.EmptyDialogListeners;

class ConnectionCallback3 implements DialogUtils.DialogActionListener {
    HomeActivity homeActivity;
    ConnectionCallback3(HomeActivity homeActivity) {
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
