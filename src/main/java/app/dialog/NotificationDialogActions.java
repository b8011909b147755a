/*
 * Static hook taking a notification dialog listener; its body is empty.
 */
package app.dialog;

public abstract class NotificationDialogActions {

    public static void dispatchClose(NotificationDialog.NotificationDialogListener listener) {
    }
}
