/*
 * Static registerCallback entry point whose body ignores the given callback.
 */
package app.dialogs;

public final class NotificationDialogs {
    public static void registerCallback(NotificationDialog.NotificationCallback callback) {
    }
}
