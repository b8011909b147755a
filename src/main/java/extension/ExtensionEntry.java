/*
 * Holds the extension and the action it set for the tab, both fixed at construction. The
 * ActionButton is attached later through the setter and is null until then, so callers must check
 * it.
 */
package extension;

import org.mozilla.geckoview.WebExtension;

import app.browser.session.ActionButton;

/**
 * One extension's action on a tab, kept in BrowserSession.attributes under the extension id.
 */
public class ExtensionEntry {
    private final WebExtension.Action action;
    private final WebExtension extension;
    private ActionButton actionButton;

    public ExtensionEntry(WebExtension.Action action, WebExtension extension) {
        this.action = action;
        this.extension = extension;
    }

    public WebExtension.Action getAction() {
        return action;
    }

    public WebExtension getExtension() {
        return extension;
    }

    public ActionButton getActionButton() {
        return actionButton;
    }

    public void setActionButton(ActionButton actionButton) {
        this.actionButton = actionButton;
    }
}
