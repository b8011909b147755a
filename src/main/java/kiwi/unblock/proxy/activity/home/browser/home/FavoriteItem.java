/*
 * Holds one saved favorite. FavoriteManager stores it as JSON through Gson and reads it back the
 * same way, with each field mapped to a key of the same name.
 */
package kiwi.unblock.proxy.activity.home.browser.home;

public class FavoriteItem {

    String title;
    String url;
    String iconUrl;
    long timestamp; //i.a. identifier
    /**
     * lastVisited and lastModified have setters only, but they are still written to the stored
     * JSON.
     */
    long lastVisited;
    long lastModified;


    public long getTimestamp() {
        return this.timestamp;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLastVisited(long lastVisited) {
        this.lastVisited = lastVisited;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
