/*
 * Static notifyAction entry point whose body ignores its listener and action arguments.
 */
package app.dialogs;

public final class DialogActions {
    public static void notifyAction(HeaderDialog.HeaderDialogCallback listener, int action) {
    }
}
