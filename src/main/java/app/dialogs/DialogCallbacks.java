/*
 * Exposes a static setCallback that takes a reward dialog callback; its body is empty.
 */
package app.dialogs;

public final class DialogCallbacks {
    public static void setCallback(RewardReceivedDialog.DialogCallback callback) {
    }
}
