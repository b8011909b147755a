/*
 * Holds the data for one extension action row: id, title, badge text, icon and the GeckoView
 * WebExtension it belongs to. The popup code fills it through setters and reads it back through
 * getters.
 */
package extension;

import org.mozilla.geckoview.WebExtension;

/**
 * A row of the extension action popup. The badge text is never null: an empty one hides the badge.
 */
public class ExtensionItem {
    String id;
    String title;
    String badgeText = "";
    /**
     * Kept as a plain Object, and getIcon returns it unchanged, so readers must cast it to
     * whatever type the code that stored it used.
     */
    Object icon;
    WebExtension extension;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes to title, so getTitle returns the name given here; no setTitle exists.
     */
    public void setName(String name) {
        this.title = name;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public Object getIcon() {
        return icon;
    }

    public WebExtension getExtension() {
        return extension;
    }

    public void setExtension(WebExtension extension) {
        this.extension = extension;
    }
}
