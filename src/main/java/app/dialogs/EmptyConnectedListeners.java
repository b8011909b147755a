/*
 * Provides a static no-op that accepts a VpnConnectedDialog listener and does nothing with it.
 */
package app.dialogs;

public final class EmptyConnectedListeners {
    public static void ignore(VpnConnectedDialog.ActionListener listener) {
    }
}
