/*
 * Static hook taking a header dialog listener and button index; its body is empty.
 */
package app.dialog;

public abstract class DialogActions {

    public static void dispatchButtonClick(HeaderDialog.HeaderDialogListener listener, int which) {
    }
}
