package kiwi.unblock.proxy.activity.home;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebExtension;

import app.browser.session.ActionButton;
import app.browser.session.BrowserSession;

/**
 * Host operations that let a WebExtension create, find, update and close browser tabs backed by
 * GeckoSession objects.
 */
interface GeckoTabBridge {
    GeckoSession createSession(boolean activate, WebExtension webExtension);
    BrowserSession findSession(GeckoSession session);
    BrowserSession createTab(WebExtension.CreateTabDetails createTabDetails);
    void updateTab(BrowserSession session, WebExtension.UpdateTabDetails updateTabDetail);

    void closeTab(BrowserSession session);


    BrowserSession getActiveSession();

    void addActionButton(ActionButton actionButton);
}
