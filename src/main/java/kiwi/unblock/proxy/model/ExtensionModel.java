/*
 * Pairs a GeckoView WebExtension with its display title. The extension field is transient, so a
 * serialized copy passed as an extra keeps only the title and comes back with a null extension.
 */
package kiwi.unblock.proxy.model;

import org.mozilla.geckoview.WebExtension;

/**
 * An installed browser extension and the title the lists show for it.
 */
public class ExtensionModel extends BaseModel {
    transient WebExtension extension;
    String title;

    public WebExtension getExtension() {
        return extension;
    }

    public void setExtension(WebExtension extension) {
        this.extension = extension;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
