/*
 * Holds a static default dismiss hook that does nothing.
 */
package app.browser.session;

public abstract class ListenerHelper {
    public static void defaultOnDismiss(DefaultBrowserDialog.DefaultBrowserListener listener) {
    }
}
