// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: the list of installed
// extensions. Install asks the prompt delegate and adds the extension when allowed; enable, disable
// and uninstall change the list; each step is told to the add-on manager delegate.
package org.mozilla.geckoview;

import java.util.ArrayList;
import java.util.List;

public class WebExtensionController {
    public static class EnableSource {
        public static final int USER = 1;
    }

    public interface PromptDelegate {
        default GeckoResult<WebExtension.PermissionPromptResponse> onInstallPromptRequest(WebExtension extension, String[] permissions, String[] origins, String[] dataCollectionPermissions) {
            return null;
        }

        default GeckoResult<AllowOrDeny> onUpdatePrompt(WebExtension extension, String[] newPermissions, String[] newOrigins, String[] newDataCollectionPermissions) {
            return null;
        }

        default GeckoResult<AllowOrDeny> onOptionalPrompt(WebExtension extension, String[] permissions, String[] origins, String[] dataCollectionPermissions) {
            return null;
        }
    }

    public interface AddonManagerDelegate {
        default void onDisabling(WebExtension extension) {
        }

        default void onDisabled(WebExtension extension) {
        }

        default void onEnabling(WebExtension extension) {
        }

        default void onEnabled(WebExtension extension) {
        }

        default void onUninstalling(WebExtension extension) {
        }

        default void onUninstalled(WebExtension extension) {
        }

        default void onInstalling(WebExtension extension) {
        }

        default void onInstalled(WebExtension extension) {
        }

        default void onInstallationFailed(WebExtension extension, WebExtension.InstallException installException) {
        }

        default void onReady(WebExtension extension) {
        }

        default void onOptionalPermissionsChanged(WebExtension extension) {
        }
    }

    private final List<WebExtension> installed = new ArrayList<>();
    private PromptDelegate promptDelegate;
    private AddonManagerDelegate addonManagerDelegate = new AddonManagerDelegate() {
    };

    public void setPromptDelegate(PromptDelegate delegate) {
        promptDelegate = delegate;
    }

    public void setAddonManagerDelegate(AddonManagerDelegate delegate) {
        addonManagerDelegate = delegate;
    }

    /** Without a prompt delegate, or when the prompt refuses, nothing is installed. */
    public GeckoResult<WebExtension> install(String uri) {
        // The extension is made from the uri alone and nothing is downloaded, unlike GeckoView,
        // which fetches the add-on.
        WebExtension extension = new WebExtension(uri);
        addonManagerDelegate.onInstalling(extension);
        // Permissions, origins and data-collection permissions are always empty arrays in this
        // stub, since no manifest is read; GeckoView fills them from the extension's manifest.
        GeckoResult<WebExtension.PermissionPromptResponse> answer = promptDelegate == null ? null
                : promptDelegate.onInstallPromptRequest(extension, new String[0], new String[0], new String[0]);
        if (answer == null) {
            answer = GeckoResult.fromValue(null);
        }
        return answer.then(response -> {
            if (response == null || !Boolean.TRUE.equals(response.isPermissionsGranted)) {
                WebExtension.InstallException refused = new WebExtension.InstallException("installation refused: " + uri);
                addonManagerDelegate.onInstallationFailed(extension, refused);
                return GeckoResult.fromException(refused);
            }
            for (WebExtension old : new ArrayList<>(installed)) {
                if (old.id.equals(extension.id)) {
                    installed.remove(old);
                }
            }
            installed.add(extension);
            addonManagerDelegate.onInstalled(extension);
            addonManagerDelegate.onReady(extension);
            return GeckoResult.fromValue(extension);
        });
    }

    public GeckoResult<List<WebExtension>> list() {
        return GeckoResult.fromValue(new ArrayList<>(installed));
    }

    /**
     * Here and in disable, source is ignored and the given object's metadata is changed in place,
     * unlike GeckoView, which returns an updated WebExtension.
     */
    public GeckoResult<WebExtension> enable(WebExtension extension, int source) {
        addonManagerDelegate.onEnabling(extension);
        extension.metaData.enabled = true;
        addonManagerDelegate.onEnabled(extension);
        return GeckoResult.fromValue(extension);
    }

    public GeckoResult<WebExtension> disable(WebExtension extension, int source) {
        addonManagerDelegate.onDisabling(extension);
        extension.metaData.enabled = false;
        addonManagerDelegate.onDisabled(extension);
        return GeckoResult.fromValue(extension);
    }

    public GeckoResult<Void> uninstall(WebExtension extension) {
        addonManagerDelegate.onUninstalling(extension);
        installed.remove(extension);
        addonManagerDelegate.onUninstalled(extension);
        return GeckoResult.fromValue(null);
    }

    /** No extension script runs, so which tab is active is not passed on. */
    public void setTabActive(GeckoSession session, boolean active) {
    }
}
