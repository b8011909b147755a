package app.dialog;

/**
 * Abstract holder for a static entry point; not meant to be instantiated.
 */
public abstract class DialogUtils {
    public static void setListener(VpnConnectedDialog.ConnectedListener listener) {
        // This method does nothing.
    }
}
