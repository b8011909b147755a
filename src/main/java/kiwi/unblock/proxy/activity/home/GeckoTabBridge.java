/*
 * Callbacks a host supplies so WebExtension requests to create, update or close tabs, open popup
 * sessions or change action buttons act on its BrowserSession tabs, and so GeckoSessions resolve
 * to tabs.
 */
package kiwi.unblock.proxy.activity.home;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebExtension;

import app.browser.session.ActionButton;
import app.browser.session.BrowserSession;

interface GeckoTabBridge {
    GeckoSession createPopupSession(boolean inPrivate, WebExtension webExtension);
    BrowserSession getTabForSession(GeckoSession session);
    BrowserSession onCreateTab(WebExtension.CreateTabDetails createTabDetails);
    void onTabUpdated(BrowserSession session, WebExtension.UpdateTabDetails updateTabDetail);

    void onTabClosed(BrowserSession session);


    BrowserSession getCurrentTab();

    void onActionButtonChanged(ActionButton actionButton);
}
