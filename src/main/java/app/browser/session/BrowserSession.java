/*
 * Extends the engine session with the tab state the browser shows: title, address, back and
 * forward availability and creation time. The address is recorded when a URI is loaded or set from
 * outside. Callers push in the navigation flags; they are not read from the engine.
 */
package app.browser.session;

import java.util.HashMap;
import java.util.Map;

import extension.ExtensionEntry;

import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSessionSettings;

public class BrowserSession extends GeckoSession {
    private String title = "";
    private String url = "";
    public Map<String, ExtensionEntry> attributes = new HashMap<>();
    private boolean canGoBack;
    private boolean canGoForward;
    /**
     * Set when the object is built; the manager sorts by it to find the newest tab.
     */
    private long createdAt = System.currentTimeMillis();

    public BrowserSession() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void loadUri(String url) {
        super.loadUri(url);
        // A javascript: URI runs in the page and does not change the tab's address.
        if (!url.startsWith("javascript:")) {
            this.url = url;
        }
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public String getTitle() {
        // A null or empty title reads as about:blank, so a tab label is never blank.
        if (this.title == null || this.title.length() == 0) {
            return "about:blank";
        }
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean canGoBack() {
        return this.canGoBack;
    }

    public boolean canGoForward() {
        return this.canGoForward;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public void setCanGoForward(boolean canGoForward) {
        this.canGoForward = canGoForward;
    }

    public BrowserSession(GeckoSessionSettings settings) {
        super(settings);
    }
}
