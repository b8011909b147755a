// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: the runtime that
// sessions open on. It holds the extension list and the storage controller.
package org.mozilla.geckoview;

import android.content.Context;

public class GeckoRuntime {
    private final WebExtensionController webExtensionController = new WebExtensionController();
    private final StorageController storageController = new StorageController();

    public static GeckoRuntime create(Context context, GeckoRuntimeSettings settings) {
        // Context and settings are ignored; GeckoView starts its engine with them.
        return new GeckoRuntime();
    }

    public WebExtensionController getWebExtensionController() {
        return webExtensionController;
    }

    public StorageController getStorageController() {
        return storageController;
    }
}
