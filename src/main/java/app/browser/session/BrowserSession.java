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
    private boolean active;
    private boolean privateMode;
    private long createdAt = System.currentTimeMillis();

    public BrowserSession() {
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    @Override
    public void loadUri(String url2) {
        super.loadUri(url2);
        // A javascript: URI runs in the page and does not change the tab's address.
        if (!url2.startsWith("javascript:")) {
            this.url = url2;
        }
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public String getTitle() {
        if (this.title == null || this.title.length() == 0) {
            return "about:blank";
        }
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isPrivateMode() {
        return this.privateMode;
    }

    public void setUrl(String url2) {
        this.url = url2;
    }

    public void setActive(boolean active2) {
        this.active = active2;
    }

    public void setPrivateMode(boolean privateMode2) {
        this.privateMode = privateMode2;
    }

    public BrowserSession(GeckoSessionSettings settings) {
        super(settings);
    }
}
