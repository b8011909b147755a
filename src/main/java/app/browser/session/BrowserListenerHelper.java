/*
 * Holds a static default download hook that takes a menu listener and does nothing.
 */
package app.browser.session;

import kiwi.unblock.proxy.activity.home.browser.BrowserMenuDialog;

public abstract class BrowserListenerHelper {
    public static void defaultOnDownload(BrowserMenuDialog.BrowserMenuListener listener) {
    }
}
