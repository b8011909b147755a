/*
 * Provides a static no-op that accepts a DialogUtils.DialogActionListener and does nothing with
 * it.
 */
package app.dialogs;

public final class EmptyDialogListeners {
    public static void ignore(DialogUtils.DialogActionListener listener) {
    }
}
