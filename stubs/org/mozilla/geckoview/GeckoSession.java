// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: a browser tab. It keeps
// the delegates the app sets and its history, and drives them on every load in the engine's order
// (load request, page start, location, progress, title, back/forward state, page stop). It fetches
// and draws nothing: an http(s) host that does not resolve ends in onLoadError, and the error page
// the app returns is then shown in place of the page.
package org.mozilla.geckoview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.PointerIcon;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class GeckoSession {
    private final GeckoSessionSettings settings;
    private final WebExtension.SessionController webExtensionController = new WebExtension.SessionController();
    private final List<String> history = new ArrayList<>();
    private int index = -1;
    private GeckoRuntime runtime;
    private String pendingUri;
    private ProgressDelegate progressDelegate;
    private NavigationDelegate navigationDelegate;
    private ContentDelegate contentDelegate;
    private PromptDelegate promptDelegate;
    private MediaSession.Delegate mediaSessionDelegate;

    public GeckoSession() {
        this(new GeckoSessionSettings.Builder().build());
    }

    public GeckoSession(GeckoSessionSettings settings) {
        this.settings = settings;
    }

    /** A load asked for before the session is open waits until it opens. */
    public void open(GeckoRuntime runtime) {
        this.runtime = runtime;
        if (pendingUri != null) {
            String uri = pendingUri;
            pendingUri = null;
            post(() -> request(uri));
        }
    }

    public void close() {
        runtime = null;
    }

    public boolean isOpen() {
        return runtime != null;
    }

    /** A javascript: URI runs in the page; no page script runs here, so it changes nothing. */
    public void loadUri(String uri) {
        if (uri == null || uri.startsWith("javascript:")) {
            return;
        }
        // An address typed without a scheme is fixed up to https.
        String address = Uri.parse(uri).getScheme() == null ? "https://" + uri : uri;
        if (!isOpen()) {
            pendingUri = address;
            return;
        }
        post(() -> request(address));
    }

    public void reload() {
        if (index >= 0) {
            String uri = history.get(index);
            post(() -> show(uri));
        }
    }

    public void goBack() {
        if (index > 0) {
            String uri = history.get(--index);
            post(() -> show(uri));
        }
    }

    public void goForward() {
        if (index < history.size() - 1) {
            String uri = history.get(++index);
            post(() -> show(uri));
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private void request(String uri) {
        GeckoResult<AllowOrDeny> answer = navigationDelegate == null ? null
                : navigationDelegate.onLoadRequest(this, new NavigationDelegate.LoadRequest(uri));
        (answer == null ? GeckoResult.allow() : answer).accept(allowed -> {
            if (allowed == AllowOrDeny.ALLOW && isOpen()) {
                while (history.size() > index + 1) {
                    history.remove(history.size() - 1);
                }
                history.add(uri);
                index++;
                show(uri);
            }
        });
    }

    private void show(String uri) {
        if (progressDelegate != null) {
            progressDelegate.onPageStart(this, uri);
        }
        if (uri.startsWith("http:") || uri.startsWith("https:")) {
            try {
                String host = Uri.parse(uri).getHost();
                if (host == null || host.isEmpty()) {
                    throw new UnknownHostException(uri);
                }
                InetAddress.getByName(host);
            } catch (Exception unknownHost) {
                GeckoResult<String> errorPage = navigationDelegate == null ? null
                        : navigationDelegate.onLoadError(this, uri, new WebRequestError(WebRequestError.ERROR_UNKNOWN_HOST));
                (errorPage == null ? GeckoResult.fromValue((String) null) : errorPage).accept(page -> shown(uri, page, false));
                return;
            }
        }
        shown(uri, uri, true);
    }

    private void shown(String uri, String page, boolean success) {
        if (navigationDelegate != null) {
            // Always passes an empty permission list and a false gesture flag, whereas GeckoView
            // passes the page's content permissions and whether a user gesture led to the load.
            navigationDelegate.onLocationChange(this, uri, new ArrayList<>(), false);
        }
        if (progressDelegate != null) {
            // Progress jumps straight to 100, whereas GeckoView reports steps as the page loads
            // and also calls onSecurityChange, which this stub never does.
            progressDelegate.onProgressChange(this, 100);
        }
        if (contentDelegate != null) {
            contentDelegate.onTitleChange(this, titleOf(page, uri));
        }
        if (navigationDelegate != null) {
            navigationDelegate.onCanGoBack(this, index > 0);
            navigationDelegate.onCanGoForward(this, index < history.size() - 1);
        }
        if (progressDelegate != null) {
            progressDelegate.onPageStop(this, success);
        }
    }

    /** The title of a data:text/html page is its <title>; other pages are not fetched, their address stands for it. */
    private static String titleOf(String page, String uri) {
        if (page != null && page.startsWith("data:text/html")) {
            String html = Uri.decode(page);
            int start = html.indexOf("<title>");
            int end = html.indexOf("</title>");
            if (start >= 0 && end > start) {
                return html.substring(start + "<title>".length(), end);
            }
        }
        return uri;
    }

    public GeckoSessionSettings getSettings() {
        return settings;
    }

    public WebExtension.SessionController getWebExtensionController() {
        return webExtensionController;
    }

    public void setProgressDelegate(ProgressDelegate delegate) {
        progressDelegate = delegate;
    }

    public void setNavigationDelegate(NavigationDelegate delegate) {
        navigationDelegate = delegate;
    }

    public NavigationDelegate getNavigationDelegate() {
        return navigationDelegate;
    }

    public void setContentDelegate(ContentDelegate delegate) {
        contentDelegate = delegate;
    }

    public ContentDelegate getContentDelegate() {
        return contentDelegate;
    }

    public void setPromptDelegate(PromptDelegate delegate) {
        promptDelegate = delegate;
    }

    public PromptDelegate getPromptDelegate() {
        return promptDelegate;
    }

    public void setMediaSessionDelegate(MediaSession.Delegate delegate) {
        mediaSessionDelegate = delegate;
    }

    public MediaSession.Delegate getMediaSessionDelegate() {
        return mediaSessionDelegate;
    }

    /** No page is drawn, so nothing scrolls: the delegate is accepted and never called. */
    public void setScrollDelegate(ScrollDelegate delegate) {
    }

    public static class SessionState {
    }

    public interface ScrollDelegate {
        default void onScrollChanged(GeckoSession session, int scrollX, int scrollY) {
        }
    }

    public interface PermissionDelegate {
        class ContentPermission {
        }
    }

    public interface ProgressDelegate {
        class SecurityInformation {
        }

        default void onPageStart(GeckoSession session, String url) {
        }

        default void onPageStop(GeckoSession session, boolean success) {
        }

        default void onProgressChange(GeckoSession session, int progress) {
        }

        default void onSecurityChange(GeckoSession session, SecurityInformation securityInfo) {
        }

        default void onSessionStateChange(GeckoSession session, SessionState sessionState) {
        }
    }

    public interface NavigationDelegate {
        class LoadRequest {
            public final String uri;

            public LoadRequest(String uri) {
                this.uri = uri;
            }
        }

        default void onLocationChange(GeckoSession session, String url, List<PermissionDelegate.ContentPermission> perms, Boolean hasUserGesture) {
        }

        default void onCanGoBack(GeckoSession session, boolean canGoBack) {
        }

        default void onCanGoForward(GeckoSession session, boolean canGoForward) {
        }

        default GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) {
            return null;
        }

        default GeckoResult<AllowOrDeny> onSubframeLoadRequest(GeckoSession session, LoadRequest request) {
            return null;
        }

        default GeckoResult<GeckoSession> onNewSession(GeckoSession session, String uri) {
            return null;
        }

        default GeckoResult<String> onLoadError(GeckoSession session, String uri, WebRequestError error) {
            return null;
        }
    }

    public interface ContentDelegate {
        class ContextElement {
            public static final int TYPE_NONE = 0;
            public static final int TYPE_IMAGE = 1;
            public static final int TYPE_VIDEO = 2;
            public static final int TYPE_AUDIO = 3;

            public final String linkUri;
            public final String title;
            public final String altText;
            public final int type;
            public final String srcUri;

            public ContextElement(String linkUri, String title, String altText, int type, String srcUri) {
                this.linkUri = linkUri;
                this.title = title;
                this.altText = altText;
                this.type = type;
                this.srcUri = srcUri;
            }
        }

        default void onTitleChange(GeckoSession session, String title) {
        }

        default void onPreviewImage(GeckoSession session, String previewImageUrl) {
        }

        default void onFocusRequest(GeckoSession session) {
        }

        default void onCloseRequest(GeckoSession session) {
        }

        default void onFullScreen(GeckoSession session, boolean fullScreen) {
        }

        default void onMetaViewportFitChange(GeckoSession session, String viewportFit) {
        }

        default void onContextMenu(GeckoSession session, int screenX, int screenY, ContextElement element) {
        }

        default void onExternalResponse(GeckoSession session, WebResponse response) {
        }

        default void onCrash(GeckoSession session) {
        }

        default void onKill(GeckoSession session) {
        }

        default void onFirstComposite(GeckoSession session) {
        }

        default void onFirstContentfulPaint(GeckoSession session) {
        }

        default void onPaintStatusReset(GeckoSession session) {
        }

        default void onPointerIconChange(GeckoSession session, PointerIcon icon) {
        }

        default void onWebAppManifest(GeckoSession session, JSONObject manifest) {
        }

        default GeckoResult<SlowScriptResponse> onSlowScript(GeckoSession session, String scriptFileName) {
            return null;
        }

        default void onShowDynamicToolbar(GeckoSession session) {
        }

        default void onHideDynamicToolbar(GeckoSession session) {
        }

        default void onCookieBannerDetected(GeckoSession session) {
        }

        default void onCookieBannerHandled(GeckoSession session) {
        }
    }

    /** The prompts a page raises: alert, confirm (buttons) and file choice. */
    public interface PromptDelegate {
        class PromptResponse {
        }

        class BasePrompt {
            public final String title;

            BasePrompt(String title) {
                this.title = title;
            }

            public PromptResponse dismiss() {
                return new PromptResponse();
            }
        }

        class AlertPrompt extends BasePrompt {
            public final String message;

            public AlertPrompt(String title, String message) {
                super(title);
                this.message = message;
            }
        }

        class ButtonPrompt extends BasePrompt {
            public static class Type {
                public static final int POSITIVE = 0;
                public static final int NEGATIVE = 2;
            }

            public final String message;

            public ButtonPrompt(String title, String message) {
                super(title);
                this.message = message;
            }

            /**
             * Ignores the selection, whereas GeckoView's response carries it back to the page's
             * prompt.
             */
            public PromptResponse confirm(int selection) {
                return new PromptResponse();
            }
        }

        class FilePrompt extends BasePrompt {
            public static class Type {
                public static final int SINGLE = 1;
                public static final int MULTIPLE = 2;
            }

            public final int type;
            public final String[] mimeTypes;

            public FilePrompt(String title, int type, String[] mimeTypes) {
                super(title);
                this.type = type;
                this.mimeTypes = mimeTypes;
            }

            /**
             * Ignores the files, whereas GeckoView's response hands the chosen URIs to the page.
             */
            public PromptResponse confirm(Context context, Uri[] uris) {
                return new PromptResponse();
            }
        }

        default GeckoResult<PromptResponse> onAlertPrompt(GeckoSession session, AlertPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onButtonPrompt(GeckoSession session, ButtonPrompt prompt) {
            return null;
        }

        default GeckoResult<PromptResponse> onFilePrompt(GeckoSession session, FilePrompt prompt) {
            return null;
        }
    }
}
