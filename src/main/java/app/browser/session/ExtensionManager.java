/*
 * Keeps one shared manager whose context is replaced by whichever caller last asked for it. The
 * engine's extension controller is looked up through SessionBrowserManager on each use rather than
 * held. loadExtensions is the entry point: the first call may install the bundled extensions and
 * then reads the list, and later calls answer from memory. removeExtension uninstalls without
 * touching listExtension, so a refresh must follow before the list drops the removed extension.
 */
package app.browser.session;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ads.DebugLog;
import ads.PrefsHelper;

import kiwi.unblock.proxy.model.ExtensionModel;

import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

/**
 * The installed extensions of the browser runtime, as the lists show them. The list is read again
 * from the runtime on refresh; getListExtension returns the last one read.
 */
public class ExtensionManager {

    public interface ExtensionsLoadListener {
        void onExtensionsLoaded(List<ExtensionModel> extensions);
    }

    public interface ExtensionRemoveListener {
        void onRemoved(boolean isSuccess);
    }

    /**
     * The suggested extensions shipped with the app. The install prompt allows them without asking,
     * and sets INSTALL_SUGGEST_EXTENSION to -1 once it did.
     */
    private static final String[] BUNDLED = {
            "resource://android/assets/extensions/ublock_origin-1.63.0.xpi",
            "resource://android/assets/extensions/video_background_play_fix-1.8.1.xpi"
    };

    private static ExtensionManager instance;
    private Context context;
    private boolean loaded;
    private final List<ExtensionModel> listExtension = new ArrayList<>();

    public static synchronized ExtensionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExtensionManager();
        }
        // The context is overwritten on every call, so controller() uses the context of the most
        // recent caller.
        instance.context = context;
        return instance;
    }

    private WebExtensionController controller() {
        return SessionBrowserManager.getInstance(context).getRuntime().getWebExtensionController();
    }

    public List<ExtensionModel> getListExtension() {
        return listExtension;
    }

    /**
     * The first load also installs the suggested extensions, until the prompt has accepted them.
     */
    public void loadExtensions(ExtensionsLoadListener listener) {
        // Once loaded is set, the listener gets a copy of the current list at once. If the first
        // refresh hasn't finished yet, that copy can be empty.
        if (loaded) {
            listener.onExtensionsLoaded(new ArrayList<>(listExtension));
            return;
        }
        // Set before the installs and the list request start, so a second call made while they run
        // takes the cached branch instead of installing again.
        loaded = true;
        if (PrefsHelper.getIntPref("INSTALL_SUGGEST_EXTENSION", 0) != -1) {
            for (String uri : BUNDLED) {
                // Installs start without being awaited, and the refresh below may finish first, so
                // a newly installed extension can be missing from the first list.
                controller().install(uri).accept(extension -> DebugLog.logDebug("installed " + extension.id),
                        e -> DebugLog.logDebug("install " + uri + " failed: " + e));
            }
        }
        refreshListExtension(listener);
    }

    public void refresh() {
        refreshListExtension(null);
    }

    public void refreshListExtension(ExtensionsLoadListener listener) {
        controller().list().accept(extensions -> {
            // The list is rebuilt in place: callers holding the reference from getListExtension
            // see the new contents, while listeners get a separate copy.
            listExtension.clear();
            for (WebExtension extension : extensions) {
                ExtensionModel model = new ExtensionModel();
                model.setExtension(extension);
                model.setTitle(extension.metaData.name);
                listExtension.add(model);
            }
            if (listener != null) {
                listener.onExtensionsLoaded(new ArrayList<>(listExtension));
            }
        });
    }

    public void removeExtension(WebExtension extension, ExtensionRemoveListener listener) {
        // The listener gets true on success and false on any failure.
        controller().uninstall(extension).accept(v -> listener.onRemoved(true), e -> listener.onRemoved(false));
    }
}
