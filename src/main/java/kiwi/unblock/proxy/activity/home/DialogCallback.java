/*
 * Exit-dialog listener for the home screen: the first action only closes the dialog, while the
 * second closes it and then restarts the connection.
 */
package kiwi.unblock.proxy.activity.home;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.ExitDialog;

class DialogCallback implements ExitDialog.ActionListener {
    HomeActivity homeActivity;

    DialogCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onFirst(AlertDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSecond(AlertDialog dialog) {
        // The dialog is dismissed before the restart call, so it is gone whether or not the
        // restart returns quickly.
        dialog.dismiss();
        homeActivity.restartConnection();
    }

    /**
     * Nothing to do on dismissal, since both buttons close the dialog themselves.
     */
    @Override
    public void onDismiss() {
    }
}
