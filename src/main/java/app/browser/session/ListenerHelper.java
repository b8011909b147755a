package app.browser.session;

public abstract class ListenerHelper {
    public static void attachListener(DefaultBrowserDialog.DefaultBrowserListener listener) {
    }
}
