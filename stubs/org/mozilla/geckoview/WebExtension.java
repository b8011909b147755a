// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: an installed extension.
// Its package is not read and its scripts never run: id and name come from the file name it was
// installed from (without ".xpi").
package org.mozilla.geckoview;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class WebExtension {
    public final String id;
    public final String location;
    public final MetaData metaData;
    private ActionDelegate actionDelegate;

    WebExtension(String location) {
        String name = location.substring(location.lastIndexOf('/') + 1);
        if (name.endsWith(".xpi")) {
            name = name.substring(0, name.length() - ".xpi".length());
        }
        this.id = name;
        this.location = location;
        this.metaData = new MetaData(name);
    }

    /**
     * Ignored, whereas GeckoView keeps the delegate and calls it when the extension opens tabs.
     */
    public void setTabDelegate(TabDelegate delegate) {
    }

    public void setActionDelegate(ActionDelegate delegate) {
        actionDelegate = delegate;
    }

    public static class MetaData {
        public final String name;
        public String description;
        public String creatorName;
        public int reviewCount;
        public String amoListingUrl;
        public String optionsPageUrl;
        public boolean enabled = true;
        public final Image icon = new Image();

        MetaData(String name) {
            this.name = name;
        }
    }

    /** The extension's icon: no package is read, so it is a blank square of the asked size. */
    public static class Image {
        public GeckoResult<Bitmap> getBitmap(int size) {
            return GeckoResult.fromValue(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
        }
    }

    /** A browser or page action button of an extension; a click opens the extension's popup. */
    public static class Action {
        private final WebExtension extension;
        public Boolean enabled;
        public String badgeText;
        public Integer badgeTextColor;
        public Integer badgeBackgroundColor;
        public Image icon;

        public Action(WebExtension extension) {
            this.extension = extension;
        }

        public void click() {
            // Goes straight to onTogglePopup, whereas in GeckoView the click reaches the
            // extension, which decides whether a popup opens.
            if (extension.actionDelegate != null) {
                extension.actionDelegate.onTogglePopup(extension, this);
            }
        }
    }

    public static class PermissionPromptResponse {
        public final Boolean isPermissionsGranted;
        public final Boolean isPrivateModeGranted;
        public final Boolean isTechnicalAndInteractionDataGranted;

        public PermissionPromptResponse(Boolean isPermissionsGranted, Boolean isPrivateModeGranted, Boolean isTechnicalAndInteractionDataGranted) {
            this.isPermissionsGranted = isPermissionsGranted;
            this.isPrivateModeGranted = isPrivateModeGranted;
            this.isTechnicalAndInteractionDataGranted = isTechnicalAndInteractionDataGranted;
        }
    }

    public static class InstallException extends Exception {
        InstallException(String message) {
            super(message);
        }
    }

    public static class CreateTabDetails {
        public String cookieStoreId;
        public Boolean active;
    }

    public static class UpdateTabDetails {
        public Boolean active;
    }

    public interface TabDelegate {
        default GeckoResult<GeckoSession> onNewTab(WebExtension source, CreateTabDetails createDetails) {
            return null;
        }

        default void onOpenOptionsPage(WebExtension extension) {
        }
    }

    public interface SessionTabDelegate {
        default GeckoResult<AllowOrDeny> onCloseTab(WebExtension source, GeckoSession session) {
            return null;
        }

        default GeckoResult<AllowOrDeny> onUpdateTab(WebExtension extension, GeckoSession session, UpdateTabDetails details) {
            return null;
        }
    }

    public interface ActionDelegate {
        default void onBrowserAction(WebExtension extension, GeckoSession session, Action action) {
        }

        default void onPageAction(WebExtension extension, GeckoSession session, Action action) {
        }

        default GeckoResult<GeckoSession> onTogglePopup(WebExtension extension, Action action) {
            return null;
        }

        default GeckoResult<GeckoSession> onOpenPopup(WebExtension extension, Action action) {
            return null;
        }
    }

    /** The delegates of one tab, per extension. */
    public static class SessionController {
        private final Map<String, ActionDelegate> actionDelegates = new HashMap<>();
        private final Map<String, SessionTabDelegate> tabDelegates = new HashMap<>();

        public void setActionDelegate(WebExtension extension, ActionDelegate delegate) {
            // Stored but never called here, whereas GeckoView calls these for the extension's
            // actions in this tab.
            actionDelegates.put(extension.id, delegate);
        }

        public void setTabDelegate(WebExtension extension, SessionTabDelegate delegate) {
            tabDelegates.put(extension.id, delegate);
        }
    }
}
