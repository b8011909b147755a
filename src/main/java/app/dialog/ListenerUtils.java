package app.dialog;

/**
 * Abstract holder for a static entry point; not meant to be instantiated.
 */
public abstract class ListenerUtils {
    public static void setListener(DialogHelper.DialogCallback listener) {
        // This method does nothing.
    }
}
