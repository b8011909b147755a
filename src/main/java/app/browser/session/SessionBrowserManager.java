/*
 * Owns the single engine runtime and every browser tab in the process, keyed by each session's
 * identity hash. The constructor creates the runtime and installs an extension prompt delegate
 * that decides installs from a bundled-file check and the current home activity; getInstance swaps
 * in a new home activity when one arrives. Tabs are created here and take tracking protection and
 * desktop mode from preferences. activateSession makes a tab current and tells the extension
 * controller which tab is active. shutdown and closeAll close the sessions and empty the map.
 */
package app.browser.session;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kiwi.unblock.proxy.activity.home.HomeActivity;
import kiwi.unblock.proxy.activity.home.browser.media.MediaService;

import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.ContentBlocking;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.mozilla.geckoview.GeckoView;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

public class SessionBrowserManager {
    /**
     * Process-wide instance; getInstance is synchronized, so concurrent first calls create one
     * runtime.
     */
    private static SessionBrowserManager instance;
    private final GeckoRuntime runtime;
    /**
     * Keyed by System.identityHashCode of the session, the same key that closeSession,
     * getSessionFor and activateSession compute.
     */
    private final Map<Integer, BrowserSession> sessions = new HashMap<>();

    private BrowserSession currentSession;
    /**
     * The activity that prompts are shown in; the delegate reads it at prompt time, so getInstance
     * can swap it.
     */
    private Context context;

    public interface SessionSelectedListener {
        void onSessionSelected(BrowserSession session);
    }

    private SessionSelectedListener sessionListener;

    public SessionBrowserManager(Context home) {
        this.context = home;

        // Runtime options are fixed here for the whole process: scripts, a separate extensions
        // process, the global privacy control signal, extension web APIs and about:config are all
        // turned on.
        runtime = GeckoRuntime.create(home, new GeckoRuntimeSettings.Builder()
                .contentBlocking(new ContentBlocking.Settings.Builder()
                        .antiTracking(302)
                        .build())
                .javaScriptEnabled(true)
                .extensionsProcessEnabled(true)
                .globalPrivacyControlEnabled(true)
                .extensionsWebAPIEnabled(true)
                .aboutConfigEnabled(true)
                .build());
        getRuntime().getWebExtensionController().setPromptDelegate(new WebExtensionController.PromptDelegate() {
            @Nullable
            @Override
            public GeckoResult<WebExtension.PermissionPromptResponse> onInstallPromptRequest(
                    @NonNull final WebExtension extension,
                    @NonNull final String[] permissions,
                    @NonNull final String[] origins,
                    @NonNull final String[] dataCollectionPermissions) {
                // Prompt the user to decide whether the extension is allowed to install or not.

                DebugLog.logDebug("setPromptDelegate onInstallPrompt" + extension.id + "  -- " + extension.location + " --- " + extension.metaData.toString()
                + "  -  " + extension.metaData.name);

                // True only when the extension's location names one of two bundled extension
                // files; when there is no usable activity, this flag alone decides the answer.
                final boolean bundled = extension.location != null && (extension.location.contains("video_background_play_fix-1.8.1.xpi") || extension.location.contains("ublock_origin-1.63.0.xpi"));

                // without a visible activity to prompt in, only the bundled extensions are installed
                if (context == null) {
                    return GeckoResult.fromValue(new WebExtension.PermissionPromptResponse(bundled, bundled, bundled));
                } else if (context instanceof HomeActivity && !((HomeActivity) context).resumed) {
                    return GeckoResult.fromValue(new WebExtension.PermissionPromptResponse(bundled, bundled, bundled));
                } else if (context instanceof HomeActivity && ((HomeActivity) context).isFinishing()) {
                    return GeckoResult.fromValue(new WebExtension.PermissionPromptResponse(bundled, bundled, bundled));
                }


                // Any loading indicator on the home screen is closed before answering.
                if (context instanceof HomeActivity) {
                    ((HomeActivity) context).dismissLoading();
                }
                // suggested bundled extensions are installed without prompting
                if (bundled) {
                    // Stores -1 under the suggest-extension preference whenever a bundled
                    // extension is installed.
                    PrefsHelper.putIntPref("INSTALL_SUGGEST_EXTENSION", -1);
                    return GeckoResult.fromValue(new WebExtension.PermissionPromptResponse(true, true, true));
                } else {
                    // Other extensions get the install dialog, and their result completes only
                    // when the user picks.
                    return ExtensionInstallDialog.getInstance().promptInstall(extension, context);
                }
            }

            @Nullable
            @Override
            public GeckoResult onOptionalPrompt(@NonNull WebExtension webExtension, @NonNull String[] permissions, @NonNull String[] origins, @NonNull String[] dataCollectionPermissions) {
                DebugLog.logDebug("setPromptDelegate onOptionalPrompt");
                // asked as an install is: bundled extensions are allowed, others only when the user allows
                return onInstallPromptRequest(webExtension, permissions, origins, dataCollectionPermissions)
                        .then(response -> GeckoResult.fromValue(response.isPermissionsGranted ? AllowOrDeny.ALLOW : AllowOrDeny.DENY));
            }

            @Nullable
            @Override
            public GeckoResult onUpdatePrompt(@NonNull WebExtension webExtension, @NonNull String[] newPermissions, @NonNull String[] newOrigins, @NonNull String[] newDataCollectionPermissions) {
                DebugLog.logDebug("setPromptDelegate onUpdatePrompt");
                // Updates reuse the install decision with the new permission lists, and the grant
                // is mapped the same way to ALLOW or DENY.
                return onInstallPromptRequest(webExtension, newPermissions, newOrigins, newDataCollectionPermissions)
                        .then(response -> GeckoResult.fromValue(response.isPermissionsGranted ? AllowOrDeny.ALLOW : AllowOrDeny.DENY));
            }
        });

    }

    /**
     * Only a HomeActivity replaces the stored context; any other context passed later is ignored.
     * The first caller's context builds the runtime.
     */
    public static synchronized SessionBrowserManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionBrowserManager(context);
        } else if (context instanceof HomeActivity) {
            // One runtime serves the process; a Home started again (restart, rotation) takes over its prompts.
            instance.context = context;
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Returns entries ordered oldest first by creation time, since the map itself keeps no order.
     */
    private List<Map.Entry<Integer, BrowserSession>> sortByCreationTime(Map<Integer, BrowserSession> sessions) {
        // Create a list from the map entries.
        List<Map.Entry<Integer, BrowserSession>> list = new ArrayList<>(sessions.entrySet());

        // Sort the list based on the creation timestamps of the sessions.
        Collections.sort(list, new Comparator<Map.Entry<Integer, BrowserSession>>() {
            @Override
            public int compare(Map.Entry<Integer, BrowserSession> entry1, Map.Entry<Integer, BrowserSession> entry2) {
                return Long.compare(entry1.getValue().getCreatedAt(), entry2.getValue().getCreatedAt());
            }
        });

        return list;
    }

    /**
     * Closes each stored session and then empties the map; currentSession is not cleared.
     */
    public void closeAll() {
        Iterator<Map.Entry<Integer, BrowserSession>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, BrowserSession> entry = it.next();
            BrowserSession session = entry.getValue();
            session.close();
        }
        sessions.clear();
    }

    /**
     * Null is ignored. Removal goes by identity hash, so only the stored object with that key is
     * dropped.
     */
    public void closeSession(BrowserSession session) {
        if (session == null)
            return;
        session.close();
        sessions.remove(System.identityHashCode(session));
    }

    /**
     * Opens the new session on the shared runtime and stores it. It then reapplies tracking
     * protection and desktop mode to every stored session, the new one included.
     */
    public BrowserSession createSession() {
        GeckoSessionSettings.Builder settingsBuilder = new GeckoSessionSettings.Builder();
        BrowserSession session = new BrowserSession(settingsBuilder.build());
        session.getSettings().setAllowJavascript(true);
        session.open(runtime);
        sessions.put(System.identityHashCode(session), session);
        applyTrackingProtection();
        applyDesktopMode();
        return session;
    }


    public BrowserSession createContainerSession(String cookieStoreId) {
        GeckoSessionSettings.Builder settingsBuilder = new GeckoSessionSettings.Builder();

        // A non-null cookieStoreId becomes the session's context id, which gives it a separate
        // cookie store; null leaves the default store.
        if (cookieStoreId != null) {
            DebugLog.logDebug("cookieStoreId " + cookieStoreId);
            settingsBuilder.contextId(cookieStoreId);
        }


        BrowserSession session = new BrowserSession(settingsBuilder.build());
        session.getSettings().setAllowJavascript(true);
        // not opened here: it is the tab a page or an extension asked for, which the engine opens itself
        sessions.put(System.identityHashCode(session), session);
        applyTrackingProtection();
        applyDesktopMode();
        return session;
    }

    public BrowserSession getCurrentSession() {
        return currentSession;
    }

    public GeckoRuntime getRuntime() {
        return runtime;
    }

    /**
     * Returns the most recently created session, or null when none are stored. For example, with
     * tabs created at 100 and 250 ms, the one from 250 is returned.
     */
    public BrowserSession getLastSession() {
        if (sessions.size() == 0) {
            return null;
        }
        List<Map.Entry<Integer, BrowserSession>> sortedEntries = sortByCreationTime(sessions);
        return sortedEntries.get(sortedEntries.size() - 1).getValue();
    }

    public Map<Integer, BrowserSession> getSessions() {
        return this.sessions;
    }

    public BrowserSession getSessionById(Integer id) {
        return this.sessions.get(id);
    }

    /**
     * Maps an engine session given to a callback back to its stored tab; returns null if it is not
     * stored.
     */
    public BrowserSession getSessionFor(GeckoSession session) {
        return sessions.get(System.identityHashCode(session));
    }

    /**
     * Compares references, while isCurrentSession compares identity hashes; both return false for
     * null.
     */
    public boolean isCurrent(GeckoSession session) {
        if (session == null) {
            return false;
        } else {
            return session == currentSession;
        }
    }

    public boolean isCurrentSession(BrowserSession session) {
        if (session == null) {
            return false;
        } else {
            return System.identityHashCode(session) == System.identityHashCode(currentSession);
        }
    }

    /**
     * Requires a current session; currentSession stays null until activateSession has run.
     */
    public void reloadCurrent() {
        this.currentSession.reload();
    }

    public int getSessionCount() {
        return this.sessions.size();
    }

    public void setSessionListener(SessionBrowserManager.SessionSelectedListener listener) {
        this.sessionListener = listener;

    }

    /**
     * Stops the media service first when a media session exists, then closes only sessions that
     * are still open. An exception is recorded and logged rather than thrown to the caller.
     */
    public void shutdown() {
        try {
            DebugLog.logDebug("Kiwi SessionBrowserManager shutdown");
            if (MediaService.mediaSession != null && context != null) {
                Intent intent = new Intent(context, MediaService.class);
                context.stopService(intent);
            }

            if (this.sessions != null) {
                Iterator<Map.Entry<Integer, BrowserSession>> it = sessions.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, BrowserSession> entry = it.next();
                    BrowserSession session = entry.getValue();
                    if (session != null && session.isOpen()) {
                        session.close();
                    }
                }
                this.sessions.clear();

            }
        } catch (Exception ex) {
            AnalyticsTracker.recordException(ex);
            DebugLog.logDebug("Kiwi SessionBrowserManager destroy error: " + ex.getMessage());
        }

    }

    /**
     * Marks every other stored tab inactive for extensions, and marks this one active only when
     * markActive is true. It then makes the tab current, shows it in the view and notifies the
     * listener. With markActive false, the given session's active state is left unchanged.
     */
    public void activateSession(GeckoView geckoView, BrowserSession session, boolean markActive) {

        for (Iterator<Map.Entry<Integer, BrowserSession>> it = sessions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, BrowserSession> entry = it.next();
            Integer sessionId = entry.getKey();
            if (System.identityHashCode(session) != sessionId) {
                runtime.getWebExtensionController().setTabActive(entry.getValue(), false);
            }
        }
        if (markActive) {
            runtime.getWebExtensionController().setTabActive(session, markActive);
        }
        this.currentSession = session;
        geckoView.setSession(session);
        if (this.sessionListener != null) {
            this.sessionListener.onSessionSelected(session);
        }

    }

    /**
     * Reads the ADBLOCK_ENABLE preference, default 1, for each session: 1 turns tracking
     * protection on and any other value turns it off, so an unset preference means on.
     */
    public void applyTrackingProtection() {
        Iterator<Map.Entry<Integer, BrowserSession>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, BrowserSession> entry = it.next();
            BrowserSession session = entry.getValue();
            if (PrefsHelper.getIntPref("ADBLOCK_ENABLE", 1) == 1) {
                session.getSettings().setUseTrackingProtection(true);
            } else {
                session.getSettings().setUseTrackingProtection(false);
            }
        }
    }

    /**
     * DESKTOP_VIEW 0, the default, gives a mobile user agent and viewport; any other value gives
     * desktop for both. It applies to all stored sessions, so calling it after a preference change
     * updates the settings of existing tabs too.
     */
    public void applyDesktopMode() {
        Iterator<Map.Entry<Integer, BrowserSession>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, BrowserSession> entry = it.next();
            BrowserSession session = entry.getValue();
            if (PrefsHelper.getIntPref("DESKTOP_VIEW", 0) == 0) {
                session.getSettings().setUserAgentMode(GeckoSessionSettings.USER_AGENT_MODE_MOBILE);
                session.getSettings().setViewportMode(GeckoSessionSettings.VIEWPORT_MODE_MOBILE);
            } else {
                session.getSettings().setUserAgentMode(GeckoSessionSettings.USER_AGENT_MODE_DESKTOP);
                session.getSettings().setViewportMode(GeckoSessionSettings.VIEWPORT_MODE_DESKTOP);
            }
        }
    }

}
