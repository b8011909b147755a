/*
 * Runs a GeckoView browser with several tabs inside HomeActivity. Tabs are created through
 * SessionBrowserManager, and configureSession gives each one its Gecko delegates, which keep the
 * top bar, home overlay and search suggestion view in step with whichever tab is current.
 * initBrowser runs from onViewCreated after onCreateView has bound the views with ButterKnife; it
 * builds the ExtensionDelegate, opens a first tab on homeUrl and wires the top bar, home view and
 * suggestion callbacks. Web-extension events come from Gecko into ExtensionDelegate, which stores
 * action state in each tab's attributes map and reports through a GeckoTabBridge implemented in
 * initBrowser. Activity results, the default-browser prompt and media playback are handed to
 * PromptDelegate, DefaultBrowserDialog and MediaService.
 */
package kiwi.unblock.proxy.activity.home;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.PrefsHelper;

import app.browser.session.ActionButton;
import app.browser.session.BrowserSession;
import app.browser.session.ContextMenuDialog;
import app.browser.session.DefaultBrowserDialog;
import app.browser.session.DownloadHelper;
import app.browser.session.ExtensionInstallDialog;
import app.browser.session.ExtensionManager;
import app.browser.session.ExtensionPopup;
import app.browser.session.PromptDelegate;
import app.browser.session.SessionBrowserManager;

import app.dialog.DialogHelper;

import extension.ExtensionEntry;
import extension.ExtensionItem;

import ui.SystemUi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kiwi.unblock.proxy.activity.extension.ExtensionActivity;
import kiwi.unblock.proxy.activity.fragment.BaseFragment;
import kiwi.unblock.proxy.activity.home.browser.TopbarView;
import kiwi.unblock.proxy.activity.home.browser.home.FavoriteItem;
import kiwi.unblock.proxy.activity.home.browser.home.FavoriteManager;
import kiwi.unblock.proxy.activity.home.browser.home.HomeView;
import kiwi.unblock.proxy.activity.home.browser.media.MediaService;
import kiwi.unblock.proxy.activity.home.browser.popup.PopupDialog;
import kiwi.unblock.proxy.activity.home.browser.search.SearchView;
import kiwi.unblock.proxy.model.ExtensionModel;
import kiwi.unblock.proxy.model.MediaPlayerActionType;

import org.json.JSONObject;
import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoView;
import org.mozilla.geckoview.MediaSession;
import org.mozilla.geckoview.SlowScriptResponse;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;
import org.mozilla.geckoview.WebRequestError;
import org.mozilla.geckoview.WebResponse;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class BrowserFragment extends BaseFragment {

    /**
     * Built in initBrowser. attachExtensionsToSession and attachExtensionDelegates register it as
     * the tab and action delegate for each extension, so every extension callback from Gecko
     * arrives here.
     */
    ExtensionDelegate extensionDelegate;
    @BindView(R.id.rootView)
    View rootView;
    /**
     * Created on the first extension-button click that has entries to show, then reused for later
     * clicks.
     */
    PopupDialog popupMenu;
    @BindView(R.id.topBarView)
    TopbarView topBarView;
    @BindView(R.id.homeView)
    HomeView homeView;
    @BindView(R.id.searchSuggestView)
    SearchView searchSuggestView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.geckoview)
    GeckoView browserView;
    /**
     * Set in onAttach and cast to HomeActivity. The code reaches into that activity's cardTabbar,
     * viewPager and showLoadingMessage, so attaching the fragment to any other activity type fails
     * at the cast.
     */
    HomeActivity activity;
    /**
     * Last vertical offset recorded by the scroll delegate. It moves only when a scroll differs
     * from it by at least 50 pixels, so small jitters never change it.
     */
    private int scrollY = 0;
    /**
     * Flipped by the scroll delegate: false after a large downward move and true after a large
     * upward one.
     */
    private boolean toolbarVisible = true;
    /**
     * New tabs opened from the tab list, the delete and close-all actions and the first tab are
     * loaded with this URL. A current tab whose stored URL equals it exactly shows the homeView
     * overlay instead of the page.
     */
    String homeUrl = "about:blank";
    /**
     * Registered while fields are initialised, so it happens during construction, before the
     * fragment is created, as the activity-result API requires. A denial is not handled here.
     */
    private final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    // Permission granted
                    DebugLog.logDebug("cameraPermissionLauncher granted");
                }
            });
    /**
     * Passed to ExtensionActivity.start. That screen can return a URL for this fragment to open.
     */
    ActivityResultLauncher<Intent> openUrlLauncher;
    private ActivityResultLauncher<Intent> defaultBrowserLauncher;

    /**
     * Both launchers are registered in the constructor for the same timing reason as
     * cameraPermissionLauncher. Registering them later in the lifecycle would throw.
     */
    public BrowserFragment() {

        openUrlLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // The URL comes back in the "URL" extra. It is loaded into whichever
                        // session is attached to browserView at that moment, which is the current
                        // tab and not necessarily the tab that opened the extensions screen.
                        String url = data.getStringExtra("URL");
                        DebugLog.logDebug("Need Open url" + url);
                        browserView.getSession().loadUri(url);
                    }

                }
        );
        defaultBrowserLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Toast.makeText(activity, R.string.app_has_been_set_as_the_default_browser, Toast.LENGTH_SHORT).show();
                        // Storing -1 makes showDefaultBrowserPrompt return at once on every later
                        // call, so the user is never asked again.
                        PrefsHelper.putIntPref("SETED_DEFAULT_BROWSER", -1);
                        AnalyticsTracker.logTrackedEvent(activity, "DEFAULT_BROWSER_TRUE");
                    } else {
                        // A refusal leaves the preference counter as it is, so the prompt can
                        // appear again on a later fifth call.
                        Toast.makeText(activity, R.string.app_was_not_set_as_the_default_browser, Toast.LENGTH_SHORT).show();
                        AnalyticsTracker.logTrackedEvent(activity, "DEFAULT_BROWSER_FALSE");
                    }
                }
        );

    }

    // Relabels the add-on install button on addons.mozilla.org and keeps it relabelled.
    private void injectAddToKiwiButton() {

        // The check and the script both use the current tab, which may not be the session whose
        // load has just finished. Loading a javascript: URI runs the script in that page. The
        // observer relabels buttons that are rendered later, and the trailing block relabels a
        // button already present. Both make a click go straight to the link's href, so the .xpi
        // request reaches onLoadRequest below, which installs it.
        if (SessionBrowserManager.getInstance(activity).getCurrentSession().getUrl().startsWith("https://addons.mozilla.org")) {
            SessionBrowserManager.getInstance(activity).getCurrentSession().loadUri("javascript:" +
                    "var target = document.querySelector('body');" +
                    "var observer = new MutationObserver(function(mutations) {" +
                    "  var element = document.querySelector('a.Button.Button--action.AMInstallButton-button.Button--puffy');" +
                    "  if (element && element.innerText !== 'Add to Kiwi') {" +
                    "    element.innerText = 'Add to Kiwi';" +
                    "    element.onclick = function() { window.location.href = this.href; return false; };" +
                    "    console.log('Text changed to Add to Kiwi by observer');" +
                    "  }" +
                    "});" +
                    "observer.observe(target, { childList: true, subtree: true });" +
                    "var element = document.querySelector('a.Button.Button--action.AMInstallButton-button.Button--puffy');" +
                    "if (element) {" +
                    "  element.innerText = 'Add to Kiwi';" +
                    "  element.onclick = function() { window.location.href = this.href; return false; };" +
                    "  console.log('Initial text changed');" +
                    "}");
        }
    }

    /**
     * Installs prompt, scroll, progress, navigation, content and media-session delegates on one
     * session. createNewTab and createTabForCookieStore call it before anything else, so every tab
     * this fragment creates reports here. Most callbacks compare the session with the current tab:
     * background tabs update their own stored state but never the visible top bar.
     */
    private void configureSession(GeckoSession session) {
        // Đặt các delegate cho mỗi tab
        PromptDelegate promptDelegate = new PromptDelegate(activity);
        // The prompt's activity results come back through onActivityResult below. That method
        // hands them to the current tab's PromptDelegate without comparing this request code.
        promptDelegate.requestCode = 3238;
        session.setPromptDelegate(promptDelegate);

        session.setScrollDelegate(new GeckoSession.ScrollDelegate() {
            @Override
            public void onScrollChanged(@NonNull GeckoSession session, int scrollX, int scrollY) {
                // Any scroll position other than the top calls DownloadHelper.tryAcquire, on every
                // scroll event.
                if (scrollY != 0) {
                    DownloadHelper.getInstance().tryAcquire();
                }

                // Example: the stored offset is 0 and a scroll reaches 30, a difference of 30, so
                // nothing changes. At 60 the difference is 60, the move is downward and the
                // toolbar was visible, so toolbarVisible becomes false and 60 is stored. A scroll
                // back to 20 differs by 40 and is ignored. A scroll to 5 differs by 55 and moves
                // upward, so toolbarVisible becomes true and 5 is stored.
                if (Math.abs(scrollY - BrowserFragment.this.scrollY) >= 50) {
                    if (scrollY > BrowserFragment.this.scrollY && toolbarVisible) {
                        toolbarVisible = false;
                    } else if (scrollY < BrowserFragment.this.scrollY && !toolbarVisible) {
                        toolbarVisible = true;
                    }
                    BrowserFragment.this.scrollY = scrollY;
                }
            }

        });
        // Progress delegate để hiển thị trạng thái loading
        session.setProgressDelegate(new GeckoSession.ProgressDelegate() {
            @Override
            public void onPageStart(GeckoSession session, String url) {
                // Only the current tab changes the loading indicator: 1 when a page starts and 2
                // when it stops, as TopbarView reads them.
                if (SessionBrowserManager.getInstance(activity).isCurrent(session)) {
                    topBarView.updateLoadingState(1);
                }
            }

            @Override
            public void onPageStop(GeckoSession session, boolean success) {
                // A stop event can arrive when the fragment has no activity or bound top bar, or
                // with a null session. Returning early keeps the overlay and bar untouched in
                // those cases.
                if (activity == null || topBarView == null || session == null) {
                    return;
                }
                if (SessionBrowserManager.getInstance(activity).isCurrent(session)) {
                    topBarView.updateLoadingState(2);
                }
                // Every finished load gets a chance to relabel the add-on button, and the home
                // overlay is updated to match the current tab's URL.
                injectAddToKiwiButton();
                // A background tab's load leaves the overlay of the tab on screen alone.
                if (!SessionBrowserManager.getInstance(activity).isCurrent(session)) return;
                // The overlay follows an exact string match on the tab's stored URL. With homeUrl
                // "about:blank", a tab on "about:blank" shows homeView and any other page hides
                // it.
                if (SessionBrowserManager.getInstance(activity).getSessionFor(session) != null && SessionBrowserManager.getInstance(activity).getSessionFor(session).getUrl().equals(homeUrl)) {
                    homeView.setVisibility(View.VISIBLE);
                } else {
                    homeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgressChange(GeckoSession session, int progress) {
                if (activity == null || topBarView == null || session == null) {
                    return;
                }
                // Progress values go to the bar only for the current tab. Background tab progress
                // is only logged.
                if (SessionBrowserManager.getInstance(activity).isCurrent(session)) {
                    topBarView.setLoadingProgress(progress);
                }
                DebugLog.logAtLevel("onProgressChange" + progress, progress);
            }

            @Override
            public void onSecurityChange(GeckoSession session, SecurityInformation securityInfo) {
            }

            @Override
            public void onSessionStateChange(GeckoSession session, GeckoSession.SessionState sessionState) {

            }


        });

        // Navigation delegate để xử lý điều hướng
        session.setNavigationDelegate(new GeckoSession.NavigationDelegate() {

            @Override
            public void onCanGoBack(GeckoSession session, boolean canGoBack) {
                if (activity == null || topBarView == null || session == null) {
                    return;
                }
                // Sessions that the manager does not map to a tab are ignored, so their history
                // state is never stored.
                if (SessionBrowserManager.getInstance(activity).getSessionFor(session) == null) {
                    return;
                }
                // The top bar shows the current tab's state at once. Every tab, current or not,
                // records its own value below.
                if (SessionBrowserManager.getInstance(activity).isCurrent(session)) {
                    topBarView.setBackEnabled(canGoBack);
                }
                // Kept on the tab: selectTab and switchToTab restore the back button from it when the
                // tab is shown again.
                SessionBrowserManager.getInstance(activity).getSessionFor(session).setCanGoBack(canGoBack);
            }

            @Override
            public void onCanGoForward(GeckoSession session, boolean canGoForward) {
                if (activity == null || topBarView == null || session == null) {
                    return;
                }
                if (SessionBrowserManager.getInstance(activity).getSessionFor(session) == null) {
                    return;
                }
                if (SessionBrowserManager.getInstance(activity).isCurrent(session)) {
                    topBarView.setForwardEnabled(canGoForward);
                }
                // Kept on the tab: selectTab and switchToTab restore the forward button from it.
                SessionBrowserManager.getInstance(activity).getSessionFor(session).setCanGoForward(canGoForward);
            }

            @Nullable
            @Override
            public GeckoResult<String> onLoadError(GeckoSession session, String uri, WebRequestError error) {


                // Gecko loads the URI returned from onLoadError in place of the failed page. Here
                // that URI is an HTML page built inline, showing the escaped URI, the numeric
                // error code and a one-line hint.
                StringBuilder errorHtml = new StringBuilder();
                errorHtml.append("<!DOCTYPE html><html><head><meta charset='UTF-8'>");
                errorHtml.append("<meta name='viewport' content='width=device-width, initial-scale=1.0'>");
                errorHtml.append("<title>Page Error</title>");

                errorHtml.append("<style>");
                errorHtml.append("</style></head><body>");
                errorHtml.append("<div class='container'>");
                errorHtml.append("<h1>Connection Error</h1>");
                // A null URI goes through StringBuilder.append as the text "null", so the page
                // still renders.
                errorHtml.append("<p>Unable to load: <strong>").append(uri != null ? TextUtils.htmlEncode(uri) : null).append("</strong></p>");
                errorHtml.append("<p>Error code: ").append(error.code).append("</p>");

                // Only these three codes get a specific hint. Any other code gets the generic
                // sentence. The URI is HTML-encoded before it goes into the page, and the error
                // page is returned as a percent-encoded data: URL.
                switch (error.code) {
                    case WebRequestError.ERROR_UNKNOWN_HOST:
                        errorHtml.append("<p>The address couldn't be found. Please check the URL.</p>");
                        break;
                    case 0x33:
                        errorHtml.append("<p>The connection timed out. Please check your internet connection.</p>");
                        break;
                    case 0x32:
                        errorHtml.append("<p>There's a security issue with this website's certificate.</p>");
                        break;
                    default:
                        errorHtml.append("<p>Something went wrong while loading this page.</p>");
                }

                errorHtml.append("<button onclick='window.location.reload();'>Try Again</button>");
                errorHtml.append("</div></body></html>");

                // Percent-encoding keeps characters such as '#' or '%' in the HTML from being read
                // as a fragment or escape in the data: URL.
                return GeckoResult.fromValue("data:text/html," + android.net.Uri.encode(errorHtml.toString()));

            }

            @Nullable
            @Override
            public GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, @NonNull LoadRequest request) {

                if (request.uri != null) {
                    DebugLog.logDebug("setNavigationDelegate onLoadRequest: " + request.uri);
                }
                if (request.uri.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(request.uri, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        String packageName = intent.getPackage();
                        // The dialog names the target package when the URI gives one; otherwise it
                        // uses a generic sentence.
                        String message = packageName != null ? "Kiwi want to open: " + packageName : "Kiwi want to open other application";
                        DialogHelper.showDialog(
                                activity,
                                "Open",
                                message,
                                "Allow",
                                "Cancel",
                                new DialogHelper.DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        try {
                                            // Starting the activity can throw when no installed
                                            // app handles the intent. The exception is caught and
                                            // shown as a toast, so the page is not affected.
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Toast.makeText(activity, "Cannot open the app. Please make sure it is installed", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        DialogHelper.DialogCallback.super.onDismiss();
                                    }
                                }
                        );

                    } catch (Exception e) {
                        // If the URI cannot be parsed as an intent, Gecko is allowed to handle the
                        // navigation itself.
                        return GeckoResult.allow();
                    }
                    // The navigation is denied as soon as the dialog is shown, so the page stays
                    // where it is whatever the user picks.
                    return GeckoResult.deny();
                } else if (!activity.isFinishing() && request.uri.endsWith(".xpi") && request.uri.startsWith("http")) {
                    activity.showLoadingMessage("Downloading ...", true);
                    // Both branches only log; the install below is the same for both kinds of
                    // link.
                    if (request.uri.contains("/android/") && request.uri.startsWith("https://addons.mozilla.org")) {
                        DebugLog.logDebug("setNavigationDelegate onLoadRequest: auto install");
                    } else {
                        DebugLog.logDebug("setNavigationDelegate onLoadRequest: manual install");
                    }
                    // The navigation is denied, so the package is installed from its link here.
                    DownloadHelper.getInstance().installExtension(activity, request.uri);
                    return GeckoResult.deny();
                }
                // Anything that is neither an intent link nor an .xpi download loads normally.
                return GeckoResult.allow();
            }

            @Override
            public void onLocationChange(@NonNull GeckoSession session, @Nullable String url, @NonNull List<GeckoSession.PermissionDelegate.ContentPermission> perms, @NonNull Boolean hasUserGesture) {
                if (activity == null || topBarView == null || session == null) {
                    return;
                }
                if (SessionBrowserManager.getInstance(activity).getSessionFor(session) == null) {
                    return;
                }

                // The address bar changes only for the current tab. The URL is stored on every
                // mapped tab so that switchToTab and selectTab can show it later.
                if (SessionBrowserManager.getInstance(activity).isCurrent(session)) {
                    topBarView.setUrlText(url);
                } else {
                    DebugLog.logDebug("onLocationChange not same current session");
                }
                if (SessionBrowserManager.getInstance(activity).getSessionFor(session) != null) {
                    SessionBrowserManager.getInstance(activity).getSessionFor(session).setUrl(url);
                }

            }

            //open new tab by javascript
            @Override
            public @Nullable
            GeckoResult<GeckoSession> onNewSession(GeckoSession session, @NonNull String uri) {
                // Called when page script opens a new window. A tab in the default cookie store is
                // created, selected with tabActive true, and handed back to Gecko, which loads the
                // requested URI into it.
                DebugLog.logDebug("onNewSession ");
                BrowserSession newSession = createTab();
                selectTab(newSession, true);
                return GeckoResult.fromValue(newSession);
            }

            @Nullable
            @Override
            public GeckoResult<AllowOrDeny> onSubframeLoadRequest(GeckoSession session, @NonNull LoadRequest request) {
                // Subframe loads are allowed without the intent and .xpi checks that onLoadRequest
                // applies to top-level loads.
                return GeckoResult.allow();
            }
        });

        // Content delegate để xử lý nội dung
        session.setContentDelegate(new GeckoSession.ContentDelegate() {
            // One flag per content delegate. configureSession builds a new delegate for each tab,
            // so each tab can have at most one slow-script prompt showing at a time.
            private boolean mPromptShown = false;

            @Override
            public void onCloseRequest(GeckoSession session) {
                GeckoSession.ContentDelegate.super.onCloseRequest(session);
            }

            @Override
            public void onContextMenu(GeckoSession session, int screenX, int screenY, ContextElement element) {
                DebugLog.logDebug("onContextMenu screenX=" + screenX + " screenY=" + screenY + " type=" + element.type + " linkUri=" + element.linkUri + " title=" + element.title + " alt=" + element.altText + " srcUri=" + element.srcUri);
                 // The dialog opens at the touch coordinates for the element that was pressed. Its
                 // callbacks below act on the link, image or video URL it passes back.
                 new ContextMenuDialog().show(activity, new ContextMenuDialog.ContextMenuListener() {
                    @Override
                    public void onOpenInNewTab(String url) {
                        // This path uses createNewTab (a plain session, not a container tab),
                        // switches to it, then loads the URL into whatever is current after the
                        // switch, which is the new tab.
                        BrowserSession newSession = createNewTab();
                        switchToTab(newSession, true);
                        SessionBrowserManager.getInstance(getContext()).getCurrentSession().loadUri(url);
                    }

                    @Override
                    public void onShareLink(String url) {
                        try {
                            // A plain-text ACTION_SEND with the link as its text. Any failure,
                            // such as no app to share with, is swallowed without a message.
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Kiwi");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                            activity.startActivity(sendIntent);
                            AnalyticsTracker.logTrackedEvent(activity, "BrowserShare");
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onDownloadLink(String url) {
                        // Link, image and video downloads all take this same route: the file name
                        // is taken from the URL and the download goes through
                        // DownloadHelper.downloadWithManager.
                        DownloadHelper.getInstance().downloadWithManager(activity, url, DownloadHelper.getInstance().getFileNameFromUrl(url));
                    }

                    @Override
                    public void onDownloadImage(String url) {
                        DownloadHelper.getInstance().downloadWithManager(activity, url, DownloadHelper.getInstance().getFileNameFromUrl(url));
                    }

                    @Override
                    public void onDownloadVideo(String url) {
                        DownloadHelper.getInstance().downloadWithManager(activity, url, DownloadHelper.getInstance().getFileNameFromUrl(url));
                    }

                    @Override
                    public void onDismiss() {

                    }
                }, screenX, screenY, element);
            }

            @Override
            public void onCookieBannerDetected(GeckoSession session) {
                GeckoSession.ContentDelegate.super.onCookieBannerDetected(session);
            }

            @Override
            public void onCookieBannerHandled(GeckoSession session) {
                GeckoSession.ContentDelegate.super.onCookieBannerHandled(session);
            }

            @Override
            public void onCrash(GeckoSession session) {
                // Khôi phục session nếu cần
                session.open(SessionBrowserManager.getInstance(activity).getRuntime());
            }

            @Override
            public void onExternalResponse(GeckoSession session, WebResponse response) {
                // The name comes from the response. An .xpi file goes to the extension install
                // dialog with every ".xpi" removed from its name, so "addon-1.2.xpi" shows as
                // "addon-1.2". Any other file gets a plain download confirmation.
                String fileName = DownloadHelper.getInstance().getFileName(response);
                DebugLog.logDebug("onExternalResponse donwload show action response.skipConfirmation:" + response.skipConfirmation +
                        " url:" + response.uri + "  redirected:" + response.redirected +
                        " requestExternalApp:" + response.requestExternalApp + "header: " + response.headers.toString());
                if (fileName.endsWith(".xpi")) {
                    ExtensionInstallDialog.getInstance().requestInstall(true, fileName.replace(".xpi", ""), activity, null, new DialogHelper.DialogCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // A confirmation on either dialog leads to downloadResponse; a cancel
                            // drops the response.
                            downloadResponse(response);
                        }

                        @Override
                        public void onDismiss() {
                            DialogHelper.DialogCallback.super.onDismiss();
                        }
                    });
                } else {
                    DialogHelper.showDialog(
                            activity,
                            "Download",
                            "Do you want to download " + fileName + "?",
                            "Download",
                            "Cancel",
                            new DialogHelper.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    downloadResponse(response);
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onDismiss() {
                                    DialogHelper.DialogCallback.super.onDismiss();
                                }
                            }
                    );
                }
            }

            @Override
            public void onFirstComposite(GeckoSession session) {
                GeckoSession.ContentDelegate.super.onFirstComposite(session);
            }

            @Override
            public void onFirstContentfulPaint(GeckoSession session) {
                GeckoSession.ContentDelegate.super.onFirstContentfulPaint(session);
            }

            @Override
            public void onFocusRequest(GeckoSession session) {
                GeckoSession.ContentDelegate.super.onFocusRequest(session);
            }

            @Override
            public void onFullScreen(GeckoSession session, boolean fullScreen) {
                // Gecko enters and leaves fullscreen through this callback, usually for video. The
                // two helpers hide or restore the app's bars and switch the orientation.
                if (fullScreen) {
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
            }

            @Override
            public void onHideDynamicToolbar(GeckoSession session) {
                GeckoSession.ContentDelegate.super.onHideDynamicToolbar(session);
            }

            @Override
            public void onKill(@NonNull GeckoSession session) {

                DebugLog.logDebug("onKill");
                // Gecko reports that the session's content process was killed. Only the current
                // tab is reopened and reloaded from its stored URL. Background tabs stay closed
                // until switchToTab sees isOpen() is false and reopens them.
                BrowserSession tab = SessionBrowserManager.getInstance(activity).getSessionFor(session);
                if (tab == null) {
                    return;
                }
                if (SessionBrowserManager.getInstance(activity).isCurrentSession(tab)) {
                    DebugLog.logDebug("Hien thi dung tab, kill tab hien tai");
                    tab.open(SessionBrowserManager.getInstance(activity).getRuntime());
                    tab.loadUri(tab.getUrl());
                } else {
                    DebugLog.logDebug("onKill tab kha: " + tab.getTitle() + " -- ");
                }
            }

            @Override
            public void onMetaViewportFitChange(GeckoSession session, String viewportFit) {
                GeckoSession.ContentDelegate.super.onMetaViewportFitChange(session, viewportFit);
            }

            @Override
            public void onPaintStatusReset(GeckoSession session) {
                GeckoSession.ContentDelegate.super.onPaintStatusReset(session);
            }

            @Override
            public void onPointerIconChange(GeckoSession session, PointerIcon icon) {
                GeckoSession.ContentDelegate.super.onPointerIconChange(session, icon);
            }

            @Override
            public void onPreviewImage(GeckoSession session, String previewImageUrl) {
                GeckoSession.ContentDelegate.super.onPreviewImage(session, previewImageUrl);
            }

            @Override
            public void onShowDynamicToolbar(GeckoSession session) {
                GeckoSession.ContentDelegate.super.onShowDynamicToolbar(session);
            }

            @Override
            public GeckoResult<SlowScriptResponse> onSlowScript(@NonNull final GeckoSession aSession, @NonNull final String aScriptFileName) {
                // With no activity, or one that is finishing, null is returned and no prompt is
                // shown.
                if (activity == null) {
                    return null;
                } else if (activity.isFinishing()) {
                    return null;
                }
                // The prompt is shown through the current tab's delegate, even when aSession is a
                // background tab. The cast depends on configureSession having installed a
                // PromptDelegate.
                final PromptDelegate delegate = (PromptDelegate) (SessionBrowserManager.getInstance(activity).getCurrentSession().getPromptDelegate());
                if (delegate != null) {
                    final GeckoResult<SlowScriptResponse> result = new GeckoResult<>();
                    // Only a call made while no prompt is pending shows one. The flag is set
                    // before showing so that a second report from the same tab does not open
                    // another prompt.
                    if (!mPromptShown) {
                        mPromptShown = true;
                        String message = getString(R.string.slow_script);
                        delegate.showSlowScriptPrompt(aSession, message, result);
                    }
                    // When the user's answer completes the result, the flag is cleared and the
                    // value is passed on to Gecko unchanged.
                    return result.then(value -> {
                        mPromptShown = false;
                        return GeckoResult.fromValue(value);
                    });
                }
                return null;
            }

            @Override
            public void onTitleChange(@NonNull GeckoSession session, @Nullable final String title) {
                if (activity == null || session == null) return;
                // The title is stored on the tab. The top bar's getTitle delegate reads it from
                // the current tab.
                if (SessionBrowserManager.getInstance(activity).getSessionFor(session) != null) {
                    SessionBrowserManager.getInstance(activity).getSessionFor(session).setTitle(title);
                }
            }

            @Override
            public void onWebAppManifest(GeckoSession geckoSession, JSONObject jsonObject) {
                DebugLog.logDebug("onWebAppManifest: " + jsonObject);
            }
        });

        // Only metadata, play and pause events are forwarded to MediaService through
        // startMediaService, which ignores background tabs. The other media events are only
        // logged.
        session.setMediaSessionDelegate(new MediaSession.Delegate() {
            @Override
            public void onActivated(GeckoSession session, MediaSession mediaSession) {
                DebugLog.logDebug("setMediaDelegate onActivated");
            }

            @Override
            public void onDeactivated(GeckoSession session, MediaSession mediaSession) {
                DebugLog.logDebug("setMediaDelegate onDeactivated");
            }

            @Override
            public void onFeatures(GeckoSession session, MediaSession mediaSession, long features) {
                DebugLog.logDebug("setMediaDelegate onFeatures");
            }

            @Override
            public void onFullscreen(GeckoSession session, MediaSession mediaSession, boolean fullscreen, MediaSession.ElementMetadata metadata) {
                DebugLog.logDebug("setMediaDelegate onFullscreen");

            }

            @Override
            public void onMetadata(GeckoSession session, MediaSession mediaSession, MediaSession.Metadata meta) {
                DebugLog.logDebug("setMediaDelegate onMetadata ");
                startMediaService(mediaSession, meta, session, MediaPlayerActionType.META_DATA.getValues());
            }

            @Override
            public void onPause(GeckoSession session, MediaSession mediaSession) {
                DebugLog.logDebug("setMediaDelegate onPause");
                startMediaService(mediaSession, null, session, MediaPlayerActionType.PAUSE.getValues());
            }

            @Override
            public void onPlay(GeckoSession session, MediaSession mediaSession) {
                DebugLog.logDebug("setMediaDelegate onPlay");
                startMediaService(mediaSession, null, session, MediaPlayerActionType.PLAY.getValues());
            }

            @Override
            public void onPositionState(GeckoSession session, MediaSession mediaSession, MediaSession.PositionState state) {
                DebugLog.logDebug("setMediaDelegate onPositionState");
            }

            @Override
            public void onStop(GeckoSession session, MediaSession mediaSession) {
                DebugLog.logDebug("setMediaDelegate onStop");
            }
        });
    }

    /**
     * Creates a plain session, gives it this fragment's delegates, refreshes the tab count, then
     * starts the asynchronous extension hookup. It does not show the tab or load anything; callers
     * follow with switchToTab and loadUri.
     */
    private BrowserSession createNewTab() {
        BrowserSession newSession = SessionBrowserManager.getInstance(activity).createSession();
        configureSession(newSession); // Gọi hàm cấu hình session mới
        topBarView.updateTabCount();


        // Extensions are loaded asynchronously, so a tab can begin loading before its extension
        // delegates are registered.
        attachExtensionsToSession(newSession);
        return newSession;
    }

    /**
     * Used for tabs opened by page script. It creates a container session with a null cookie store
     * through the same path as extension-created tabs.
     */
    private BrowserSession createTab() {
        return createTabForCookieStore(null);
    }

    /**
     * Same steps as createNewTab, but asks the manager for a container session. The cookie store
     * id comes from an extension's tab request, or is null from createTab.
     */
    private BrowserSession createTabForCookieStore(String cookieStore) {
        BrowserSession newSession = SessionBrowserManager.getInstance(activity).createContainerSession(cookieStore);
        configureSession(newSession);
        topBarView.updateTabCount();
        attachExtensionsToSession(newSession);
        return newSession;
    }

    /**
     * Hands the whole response to DownloadHelper.downloadFile. Called only after the user confirms
     * in one of the onExternalResponse dialogs.
     */
    private void downloadResponse(WebResponse response) {
        DownloadHelper.getInstance().downloadFile(response, activity);
    }

    /**
     * Hides both app bars, switches to immersive system UI and forces landscape. exitFullscreen
     * undoes these.
     */
    private void enterFullscreen() {
        topBarView.setVisibility(View.GONE);
        activity.cardTabbar.setVisibility(View.GONE);
        SystemUi.enterImmersive(activity);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    /**
     * Shows both bars again, leaves immersive mode and requests portrait, whatever orientation was
     * in use before fullscreen.
     */
    private void exitFullscreen() {
        topBarView.setVisibility(View.VISIBLE);
        activity.cardTabbar.setVisibility(View.VISIBLE);
        // In picture-in-picture mode, send the task to the back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode()) {
            activity.moveTaskToBack(false);
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SystemUi.exitImmersive(activity);

    }


    /**
     * The order matters. extensionDelegate must exist before createNewTab, because
     * attachExtensionsToSession hands it to every loaded extension. The first tab is created and
     * shown before the session listener and top-bar delegate are installed. Everything here
     * assumes the views are already bound, so it runs from onViewCreated.
     */
    private void initBrowser() {

        // Khởi tạo session manager
        SessionBrowserManager sessionManager = SessionBrowserManager.getInstance(activity);
        // Lấy GeckoView
        browserView.coverUntilFirstPaint(Color.WHITE);
        extensionDelegate = new ExtensionDelegate(activity, sessionManager.getRuntime());
        // The bridge ExtensionDelegate uses to create, find, update and close tabs, open popups
        // and report action-button changes, without knowing the fragment's views.
        extensionDelegate.setListener(new GeckoTabBridge() {
            @Override
            public BrowserSession onCreateTab(WebExtension.CreateTabDetails details) {
                DebugLog.logDebug("openNewTab ");

                // The tab is created in the cookie store the extension asked for. It is shown only
                // when active is exactly Boolean.TRUE, so a null or false value leaves it in the
                // background.
                BrowserSession newSession = createTabForCookieStore(details.cookieStoreId);

                // Update the onscreen session.
                if (details.active == Boolean.TRUE) {
                    // selectTab attaches the tab to the view and refreshes the address bar and
                    // history buttons, but not the home overlay.
                    selectTab(newSession, false);
                }
                return newSession;
            }

            @Override
            public BrowserSession getTabForSession(GeckoSession session) {
                return SessionBrowserManager.getInstance(activity).getSessionFor(session);
            }

            @Override
            public void onActionButtonChanged(ActionButton actionButton) {

                // Whatever button is passed, the only effect is the search focus: false when the
                // current tab is on homeUrl, true otherwise.
                if (SessionBrowserManager.getInstance(activity).getCurrentSession().getUrl().equals(homeUrl)) {
                    topBarView.setSearchFocused(false);
                } else {
                    topBarView.setSearchFocused(true);
                }
            }

            // Closes the extension's tab as the tab list does: only closing the current tab moves
            // to the last remaining tab, or to a new home tab when none is left.
            @Override
            public void onTabClosed(BrowserSession closingSession) {
                topBarView.getDelegate().closeTab(closingSession);
            }

            @Override
            public GeckoSession createPopupSession(boolean inPrivate, WebExtension webExtension) {
                // The popup gets its own view and session on the shared runtime, titled with the
                // extension's name. openPopup wraps that session in a GeckoResult for Gecko to
                // load the popup into.
                ExtensionPopup popup = new ExtensionPopup();


                popup.show(activity, webExtension.metaData.name, SessionBrowserManager.getInstance(activity).getRuntime(), new ExtensionPopup.DismissListener() {
                    @Override
                    public void onDismiss() {
                        ExtensionPopup.DismissListener.super.onDismiss();
                    }
                });

                return popup.getSession();
            }

            @Override
            public BrowserSession getCurrentTab() {
                return SessionBrowserManager.getInstance(activity).getCurrentSession();
            }

            @Override
            public void onTabUpdated(BrowserSession session, WebExtension.UpdateTabDetails details) {
                DebugLog.logDebug("updateTab");
                if (session != null) {
                    // Only an update that marks the tab active switches to it, with tabActive
                    // false. Other updates change nothing here.
                    if (details.active == Boolean.TRUE) {
                        switchToTab(session, false);

                    }
                }
            }
        });

        // The first tab is created, shown and loaded with homeUrl. The home overlay appears once
        // its load finishes, through onPageStop.
        BrowserSession current = createNewTab();
        switchToTab(current, true);
        sessionManager.getCurrentSession().loadUri(homeUrl);

        // Lắng nghe sự thay đổi của session
        sessionManager.setSessionListener(new SessionBrowserManager.SessionSelectedListener() {

            @Override
            public void onSessionSelected(@NonNull BrowserSession session) {
                DebugLog.logDebug("onCurrentSession change");
                // Every tab selection clears the action-button state: notifyActionChanged with a
                // null action always reports a null button.
                if (session.attributes != null) {
                    extensionDelegate.notifyActionChanged(null, null);
                    return;
                }
                extensionDelegate.notifyActionChanged(null, null);
            }
        });
        topBarView.setDelegate(new TopbarView.BrowserActions() {

            @Override
            public void onMenuShown() {

                // The Handler is bound to the calling thread's looper, so the prompt check runs on
                // that thread 200 ms after the menu opens.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showDefaultBrowserPrompt();
                    }

                }, 200);
            }

            @Override
            public void closeTab(BrowserSession tabSession) {
                // Closing the current tab moves to the manager's last remaining tab, or opens a
                // new tab on homeUrl when none is left. Closing a background tab only removes it.
                // Example: with tabs A, B and C and C current, closing C shows whatever
                // getLastSession returns.
                if (tabSession == sessionManager.getCurrentSession()) {
                    sessionManager.closeSession(tabSession);
                    BrowserSession otherSession = sessionManager.getLastSession();
                    if (otherSession == null) {
                        newTab();
                    } else {
                        switchToTab(otherSession, true);
                    }
                } else {
                    sessionManager.closeSession(tabSession);
                }
                topBarView.updateTabCount();
            }

            @Override
            public void goBack() {
                // Uses whichever session is attached to browserView, which is the tab made current
                // by selectTab or switchToTab.
                browserView.getSession().goBack();
            }

            @Override
            public void onExtensionClick() {
                // Builds one menu item per entry in the current tab's attributes map, filled by
                // updateBrowserAction. The badge text is copied only when the entry has an action
                // with non-null badge text.
                List<ExtensionItem> list = new ArrayList<>();

                for (Map.Entry<String, ExtensionEntry> entry : sessionManager.getCurrentSession().attributes.entrySet()) {
                    ExtensionEntry value = entry.getValue();
                    ExtensionItem item = new ExtensionItem();
                    item.setName(value.getExtension().metaData.name);
                    item.setId(value.getExtension().id);
                    if (value.getAction() != null && value.getAction().badgeText != null) {
                        item.setBadgeText(value.getAction().badgeText);
                    }
                    item.setExtension(value.getExtension());
                    list.add(item);
                }
                // A tab with no extension entries skips the menu and opens the extensions screen
                // instead.
                if (list.isEmpty()) {
                    topBarView.getDelegate().openExtensions();
                    return;
                }
                if (popupMenu == null) {
                    popupMenu = new PopupDialog();

                }
                popupMenu.show(activity, list, new PopupDialog.PopupDialogListener() {
                    @Override
                    public void onItemSelected(ExtensionItem extension) {
                        // The click goes to the tab that is current when the item is chosen. The
                        // menu was built from that tab's entries.
                        BrowserSession session = SessionBrowserManager.getInstance(activity).getCurrentSession();
                        extensionDelegate.clickExtensionAction(session, extension);
                    }


                    @Override
                    public void onSettingClicked() {
                        topBarView.getDelegate().openExtensions();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }

            @Override
            public void switchTab(BrowserSession tabSession) {
                switchToTab(tabSession, true);
            }

            @Override
            public SearchView getSearchView() {
                return searchSuggestView;
            }

            @Override
            public void openExtensions() {
                ExtensionActivity.start(activity, openUrlLauncher);
            }

            @Override
            public void onDelete() {
                // Closes every tab and starts a single new tab on homeUrl, as closeAllTabs does,
                // with a toast added.
                Toast.makeText(activity, "Clear data", Toast.LENGTH_SHORT).show();

                sessionManager.closeAll();
                BrowserSession newSession = createNewTab();
                switchToTab(newSession, true);
                sessionManager.getCurrentSession().loadUri(homeUrl);
            }

            @Override
            public String getUrl() {
                return SessionBrowserManager.getInstance(activity).getCurrentSession().getUrl();
            }


            @Override
            public void onCancelSearch() {

            }

            @Override
            public void onSearchEnded() {
                // Hides and clears the suggestions, then restores the overlay rule used everywhere
                // else: visible only when the current tab is on homeUrl.
                searchSuggestView.setVisibility(View.GONE);
                DebugLog.logDebug("Search GONE ");
                searchSuggestView.clearSuggestions();
                if (SessionBrowserManager.getInstance(activity).getCurrentSession().getUrl().equals(homeUrl)) {
                    homeView.setVisibility(View.VISIBLE);
                } else {
                    homeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSearchStarted() {
                DebugLog.logDebug("homeView VISIBLE");
                // The overlay is shown during search whatever page the tab is on, so it sits
                // behind the suggestion list.
                homeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSearchSubmitted(String query) {
                loadInput(query);


            }

            @Override
            public void onSearchTextChanged(String query) {

                // Trimming only decides whether to show suggestions: "   " hides them, while " a"
                // searches for the untrimmed " a".
                if (query.trim().length() > 0) {
                    searchSuggestView.search(query);
                    searchSuggestView.setVisibility(View.VISIBLE);
                } else {
                    searchSuggestView.setVisibility(View.GONE);
                }
            }

            @Override
            public void goForward() {
                browserView.getSession().goForward();
            }

            @Override
            public void closeAllTabs() {
                sessionManager.closeAll();
                BrowserSession newSession = createNewTab();
                switchToTab(newSession, true);
                sessionManager.getCurrentSession().loadUri(homeUrl);
            }

            @Override
            public String getTitle() {
                return sessionManager.getCurrentSession().getTitle();
            }

            @Override
            public void newTab() {
                BrowserSession newSession = createNewTab();
                switchToTab(newSession, true);
                SessionBrowserManager.getInstance(activity).getCurrentSession().loadUri(homeUrl);
            }

            @Override
            public void setAdBlockEnabled(boolean isAdBlockEnabled) {
                // The boolean argument is not passed to the manager. applyTrackingProtection is
                // called, the current tab reloads so the change takes effect, and the icon is
                // refreshed.
                sessionManager.applyTrackingProtection();
                SessionBrowserManager.getInstance(activity).reloadCurrent();
                topBarView.updateAdBlockIcon();

            }

            @Override
            public void setDesktopMode(boolean isDesktopMode) {
                // As with ad blocking, the flag is not passed on. The manager applies desktop mode
                // and the current tab reloads.
                sessionManager.applyDesktopMode();

                SessionBrowserManager.getInstance(activity).reloadCurrent();
            }

            // These actions switch HomeActivity's pager to a fixed page index: 3 for
            // openNotifications and 4 for openSettings.
            @Override
            public void openNotifications() {
                activity.viewPager.setCurrentItem(3);
            }

            @Override
            public void reload() {
                // Reloads the manager's current tab, as the ad-block and desktop-mode changes do
                // after applying their settings.
                sessionManager.reloadCurrent();
            }

            @Override
            public void openSettings() {
                activity.viewPager.setCurrentItem(4);
            }

            @Override
            public void toggleFavorite() {
                // The favorite is built from the current tab's title and URL, and its three
                // timestamps share the same instant. When FavoriteManager.add returns false, the
                // same item is passed to remove instead, and the home grid refreshes either way.
                FavoriteItem favoriteItem = new FavoriteItem();
                favoriteItem.setTimestamp(System.currentTimeMillis());
                favoriteItem.setLastVisited(System.currentTimeMillis());
                favoriteItem.setLastModified(System.currentTimeMillis());
                favoriteItem.setTitle(SessionBrowserManager.getInstance(activity).getCurrentSession().getTitle());
                favoriteItem.setUrl(SessionBrowserManager.getInstance(activity).getCurrentSession().getUrl());
                favoriteItem.setIconUrl(DownloadHelper.faviconUrl(SessionBrowserManager.getInstance(activity).getCurrentSession().getUrl()));

                if (FavoriteManager.add(favoriteItem)) {
                    Toast.makeText(activity, "Added to favorite", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Removed", Toast.LENGTH_SHORT).show();
                    FavoriteManager.remove(favoriteItem);
                }
                homeView.refresh();
            }
        });
        homeView.setOnItemClickListener(new HomeView.OnItemClickListener() {
            @Override
            public void onFavoriteClick(FavoriteItem item) {
                // Loads the favorite through the same rules as typed input, then leaves search
                // mode and hides the keyboard.
                loadInput(item.getUrl());
                topBarView.setSearchMode(false);
                topBarView.hideKeyboard();
            }

            @Override
            public void onFavoriteLongClick(FavoriteItem item) {
                DialogHelper.showDialog(
                        activity,
                        "Delete",
                        "Do you want to delete \"" + item.getTitle() + "\"?",
                        "Delete",
                        "Cancel",
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // The favorite is removed only after the user confirms, and the
                                // home grid is then refreshed.
                                FavoriteManager.remove(item);
                                homeView.refresh();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onDismiss() {
                                DialogHelper.DialogCallback.super.onDismiss();
                            }
                        }
                );

            }
        });
        searchSuggestView.setOnItemClickListener(new SearchView.OnQueryListener() {
            @Override
            public void onQuerySubmitted(String query) {
                // Choosing a suggestion works like submitting typed text: the query goes through
                // loadInput and search mode ends.
                loadInput(query);
                topBarView.setSearchMode(false);
                topBarView.hideKeyboard();
            }
        });
    }


    private void disableSwipeRefresh() {
        // Pull-to-refresh is turned off once the view is created, so the layout's swipe gesture
        // never triggers.
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Called 200 ms after the top-bar menu opens. A counter stored in preferences decides whether
     * the default-browser dialog appears; the dialog's callbacks can later replace the counter
     * with -1 or -2.
     */
    private void showDefaultBrowserPrompt() {
        // -1: already the default browser, -2: user chose "not now"; otherwise prompt on every fifth call
        if (PrefsHelper.getIntPref("SETED_DEFAULT_BROWSER", 0) == -1 || (PrefsHelper.getIntPref("SETED_DEFAULT_BROWSER", 0) == -2)) {
            return;
        }
        // Example: a stored 0 passes 0 % 5 == 0, so the dialog shows, and the count becomes 1.
        // Calls that see 1 to 4 only increment. The call that sees 5 shows the dialog again. The
        // increment runs right after the dialog is shown, so a later "not now" that writes -2 is
        // not overwritten.
        if (PrefsHelper.getIntPref("SETED_DEFAULT_BROWSER", 0) % 5 == 0) {
            AnalyticsTracker.logTrackedEvent(activity, "SHOW_DEFAULT_BROWSER");
            new DefaultBrowserDialog().show(activity, new DefaultBrowserDialog.DefaultBrowserListener() {
                @Override
                public void onNotNow() {
                    PrefsHelper.putIntPref("SETED_DEFAULT_BROWSER", -2);
                    AnalyticsTracker.logTrackedEvent(activity, "DEFAULT_BROWSER_NOT_NOW");
                }

                @Override
                public void onSetDefault() {

                    AnalyticsTracker.logTrackedEvent(activity, "DEFAULT_BROWSER_CLICK");
                    // From Android Q, the browser role is requested through RoleManager when it
                    // exists and is not already held, and the answer arrives in
                    // defaultBrowserLauncher. Otherwise, or on older versions, the default-apps
                    // settings screen opens. That path never writes -1, so the counter keeps
                    // running.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        RoleManager roleManager = (RoleManager) activity.getSystemService(Context.ROLE_SERVICE);
                        if (roleManager.isRoleAvailable(RoleManager.ROLE_BROWSER) && !roleManager.isRoleHeld(RoleManager.ROLE_BROWSER)) {
                            Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_BROWSER);
                            defaultBrowserLauncher.launch(roleRequestIntent);
                            return;

                        }
                    }
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                        activity.startActivity(intent);
                    } catch (Exception ignored) {

                    }

                }

                @Override
                public void onDismiss() {
                    DefaultBrowserDialog.DefaultBrowserListener.super.onDismiss();
                }
            });
        }
        PrefsHelper.putIntPref("SETED_DEFAULT_BROWSER", PrefsHelper.getIntPref("SETED_DEFAULT_BROWSER", 0) + 1);
    }

    /**
     * Shows a tab that has just been created. Unlike switchToTab, it neither reopens a closed
     * session nor updates the home overlay.
     */
    private void selectTab(BrowserSession newSession, boolean tabActive) {
        SessionBrowserManager sessionManager = SessionBrowserManager.getInstance(activity);

        sessionManager.activateSession(browserView, newSession, tabActive);

        topBarView.setUrlText(newSession.getUrl());
        topBarView.setBackEnabled(newSession.canGoBack());
        topBarView.setForwardEnabled(newSession.canGoForward());
    }

    /**
     * Called when Gecko reports a new install. The extension is hooked to every open tab's
     * controller, so its actions and tab requests reach extensionDelegate without recreating the
     * tabs.
     */
    public void attachExtensionDelegates(WebExtension extension) {

        for (Map.Entry<Integer, BrowserSession> item : SessionBrowserManager.getInstance(activity).getSessions().entrySet()) {
            BrowserSession value = item.getValue();
            extension.setTabDelegate(extensionDelegate);
            extension.setActionDelegate(extensionDelegate);
            value.getWebExtensionController().setActionDelegate(extension, extensionDelegate);
            value.getWebExtensionController().setTabDelegate(extension, extensionDelegate);
        }

    }

    /**
     * Extensions load asynchronously. When the list arrives, each extension gets extensionDelegate
     * both as its own delegate and as the delegate for this one session. Extensions installed
     * later are added to tabs through attachExtensionDelegates.
     */
    public void attachExtensionsToSession(BrowserSession session) {
        ExtensionManager.getInstance(activity).loadExtensions(new ExtensionManager.ExtensionsLoadListener() {
            @Override
            public void onExtensionsLoaded(List<ExtensionModel> extensionList) {
                for (ExtensionModel extensionModel : extensionList) {
                    extensionModel.getExtension().setTabDelegate(extensionDelegate);
                    extensionModel.getExtension().setActionDelegate(extensionDelegate);
                    session.getWebExtensionController().setActionDelegate(extensionModel.getExtension(), extensionDelegate);
                    session.getWebExtensionController().setTabDelegate(extensionModel.getExtension(), extensionDelegate);
                }

            }
        });
    }

    /**
     * Reports the top bar's back button state, which the navigation delegate, selectTab and
     * switchToTab keep for the current tab. Returns false before the view is bound.
     */
    public boolean canGoBack() {
        if (topBarView != null) {
            return topBarView.isBackEnabled();
        }
        return false;
    }

    /**
     * Returns true only when it issued a back navigation on the attached session. Otherwise it
     * returns false and does nothing.
     */
    public boolean goBackIfPossible() {
        if (topBarView != null && topBarView.isBackEnabled()) {
            browserView.getSession().goBack();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Only events from the current tab go on. The MediaSession is placed in MediaService's static
     * field before the service starts. Play and pause pass null metadata, so only the action extra
     * is set; metadata fills title and artist, with "." for a missing value. Any exception is
     * recorded instead of propagating.
     */
    public void startMediaService(MediaSession mediaSession, MediaSession.Metadata meta
            , GeckoSession session, int actionType) {
        try {
            if (SessionBrowserManager.getInstance(activity).getCurrentSession() == session) {
                MediaService.mediaSession = mediaSession;
                Intent intentService = new Intent(activity, MediaService.class);
                if (meta != null) {
                    intentService.putExtra("PLAYER_BROWSER_TITLE", meta.title == null ? "." : meta.title);
                    intentService.putExtra("PLAYER_BROWSER_ARTIST", meta.artist == null ? "." : meta.artist);
                }
                intentService.putExtra("PLAYER_BROWSER_ACTION_TYPE", actionType);
                // From Android O the service is started as a foreground service, which then has to
                // promote itself to the foreground in time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(intentService);
                } else {
                    activity.startService(intentService);
                }
                DebugLog.logDebug("cung session");
            } else {
                DebugLog.logDebug("Khac session");
            }

        } catch (Exception ex) {
            AnalyticsTracker.recordException(ex);
        }
    }

    /**
     * Drops the extension's entry from every tab's attributes map, keyed by extension id, so the
     * extension button menu no longer lists it. A tab without that entry is unaffected.
     */
    public void removeExtensionFromTabs(WebExtension extension) {

        for (Map.Entry<Integer, BrowserSession> item : SessionBrowserManager.getInstance(activity).getSessions().entrySet()) {
            BrowserSession value = item.getValue();
            value.attributes.remove(extension.id);

        }
    }

    /**
     * Example: "about:config" and "data:..." are loaded exactly as typed. A string that
     * DownloadHelper.isValidUrl accepts is loaded as a URL. "hello world" becomes a search URL
     * ending in "q=hello%20world", because Uri.encode percent-encodes the query.
     */
    public void loadInput(String input) {
        if (input.startsWith("moz-extension:") || input.startsWith("data:") || input.startsWith("about:")) {
            browserView.getSession().loadUri(input);
            return;
        }

        if (DownloadHelper.isValidUrl(input)) {
            browserView.getSession().loadUri(input);
        } else {
            String search = "https://www.google.com/search?q=" + android.net.Uri.encode(input);
            browserView.getSession().loadUri(search);
        }
    }

    /**
     * Shows an existing tab. A session found closed, as after onKill of a background tab, is
     * reopened on the shared runtime and reloaded from its stored URL. The address bar, history
     * buttons and home overlay are then restored from the tab's stored state.
     */
    public void switchToTab(BrowserSession session, boolean tabActive) {
        SessionBrowserManager sessionManager = SessionBrowserManager.getInstance(activity);
        sessionManager.activateSession(browserView, session, tabActive);
        if (!session.isOpen()) {
            session.open(sessionManager.getRuntime());
            session.loadUri(session.getUrl());
        }
        topBarView.setUrlText(session.getUrl());
        topBarView.setBackEnabled(session.canGoBack());
        topBarView.setForwardEnabled(session.canGoForward());
        if (SessionBrowserManager.getInstance(activity).getSessionFor(session) != null && SessionBrowserManager.getInstance(activity).getSessionFor(session).getUrl().equals(homeUrl)) {
            homeView.setVisibility(View.VISIBLE);
        } else {
            homeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            // Every result is handed to the current tab's PromptDelegate without checking the
            // request code. Any failure, such as no current tab or a delegate of another type, is
            // only logged.
            PromptDelegate delegate = (PromptDelegate) SessionBrowserManager.getInstance(activity).getCurrentSession().getPromptDelegate();
            delegate.handleActivityResult(resultCode, data);

        } catch (Exception ex) {
            DebugLog.logDebug("onActivityResult " + ex.toString());
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast to HomeActivity throws for any other Activity type. A context that is not an
        // Activity leaves the field null.
        if (context instanceof Activity) {
            this.activity = (HomeActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logWithMessage("test", "onCreate  BrowserFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logWithMessage("test", "onCreateView  WalletFragment");

        // Inflating and binding here makes the @BindView fields usable by initBrowser, which
        // onViewCreated calls next.
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The manager is shut down only while the fragment still has its activity and is
            // added. Exceptions during shutdown are logged so destruction carries on.
            if (activity != null && isAdded())
                SessionBrowserManager.getInstance(activity).shutdown();
            DebugLog.logDebug("BrowserFragment onDestroy");
        } catch (Exception e) {
            DebugLog.logDebug("BrowserFragment onDestroy " + e.toString());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initBrowser needs the views bound in onCreateView, which is why it runs here and not in
        // onCreate.
        initBrowser();

        DebugLog.logWithMessage("test", "onViewCreated  WalletFragment");

        disableSwipeRefresh();


    }

    /**
     * Registered with Gecko as each extension's tab, action and session-tab delegate. The
     * constructor installs an add-on manager delegate on the runtime's controller; the
     * GeckoTabBridge arrives later through setListener. Most callbacks return early or deny while
     * the listener is null.
     */
    class ExtensionDelegate implements WebExtension.TabDelegate, WebExtension.ActionDelegate, WebExtension.SessionTabDelegate {

        GeckoRuntime runtime;
        private Context context;
        private GeckoTabBridge listener;

        public ExtensionDelegate(Context context, GeckoRuntime runtime) {
            this.context = context;
            this.runtime = runtime;
            // Install-state events keep ExtensionManager's list fresh. Installs get delegates in
            // every open tab, while disables and uninstalls remove the extension's entries from
            // every tab.
            runtime.getWebExtensionController().setAddonManagerDelegate(new WebExtensionController.AddonManagerDelegate() {
                @Override
                public void onDisabled(@NonNull WebExtension disabledExtension) {
                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onDisabled");

                    // The disabled extension's per-tab entries are dropped so its button no longer
                    // appears in the menu. Re-enabling only refreshes the list.
                    ExtensionManager.getInstance(context).refresh();
                    removeExtensionFromTabs(disabledExtension);
                }

                @Override
                public void onDisabling(@NonNull WebExtension extension) {
                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onDisabling");

                }

                @Override
                public void onEnabled(@NonNull WebExtension enabledExtension) {

                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onEnabled");

                    ExtensionManager.getInstance(context).refresh();
                }

                @Override
                public void onEnabling(@NonNull WebExtension extension) {
                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onEnabling");
                }

                @Override
                public void onInstallationFailed(WebExtension extension, WebExtension.InstallException exception) {
                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onInstallationFailed");

                    ExtensionManager.getInstance(context).refresh();

                    // A failed install refreshes the list and shows a long toast; no tab state
                    // changes.
                    Toast.makeText(context, "Error installing the extension", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onInstalled(@NonNull WebExtension installedExtension) {
                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onInstalled");

                    ExtensionManager.getInstance(context).refresh();
                    Toast.makeText(context, "Successfully installed extension", Toast.LENGTH_LONG).show();
                    // The delegates are attached to tabs that are already open; tabs created later
                    // get them through attachExtensionsToSession.
                    attachExtensionDelegates(installedExtension);

                }

                @Override
                public void onInstalling(@NonNull WebExtension extension) {
                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onInstalling");

                }

                @Override
                public void onOptionalPermissionsChanged(@NonNull WebExtension extension) {
                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onOptionalPermissionsChanged");

                    ExtensionManager.getInstance(context).refresh();
                }

                @Override
                public void onReady(@NonNull WebExtension extension) {
                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onReady");

                }

                @Override
                public void onUninstalled(@NonNull WebExtension extension) {
                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onUninstalled");


                    ExtensionManager.getInstance(context).refresh();
                    Toast.makeText(context, "Successful uninstall " + extension.metaData.name, Toast.LENGTH_LONG).show();
                    removeExtensionFromTabs(extension);
                }

                @Override
                public void onUninstalling(@NonNull WebExtension extension) {
                    DebugLog.logDebug("geckoRuntime.getWebExtensionController().setAddonManagerDelegate >> onUninstalling");

                }
            });
        }

        /**
         * With no session, the action is global: it is stored only on the current tab and the
         * button is reported as null. With a session, it is stored on that session's tab and
         * passed through notifyActionChanged. The entry is keyed by extension id, so a newer
         * action replaces an older one.
         */
        private void updateBrowserAction(WebExtension webExtension, @Nullable GeckoSession session, WebExtension.Action action) {
            if (listener == null || action == null || webExtension == null) {
                return;
            }
            if (session == null) {
                // Global action
                ExtensionEntry item = new ExtensionEntry(action, webExtension);
                listener.getCurrentTab().attributes.put(webExtension.id, item);
                listener.onActionButtonChanged(null);
            } else {
                BrowserSession tab = listener.getTabForSession(session);
                if (tab != null) {
                    ExtensionEntry item = new ExtensionEntry(action, webExtension);
                    tab.attributes.put(webExtension.id, item);
                    notifyActionChanged(action, item);
                }
            }
        }

        /**
         * Returns null when there is no listener or no popup session. Otherwise it returns the
         * popup's session for Gecko to load the popup into.
         */
        private GeckoResult openPopup(boolean inPrivate, WebExtension webExtension) {
            if (listener == null) {
                return null;
            }
            GeckoSession session = listener.createPopupSession(inPrivate, webExtension);
            if (session == null) {
                return null;
            }
            return GeckoResult.fromValue(session);
        }

        /**
         * Example: an action with enabled null or false reports a null button. An enabled action
         * with an entry and an icon gets an ActionButton carrying the badge text and colors plus
         * the extension id; that button is stored on the entry and reported. An enabled action
         * without an icon reports null.
         */
        private void notifyActionChanged(WebExtension.Action action, ExtensionEntry item) {
            if (listener == null) {
                return;
            }
            if (action == null || action.enabled == null || !action.enabled) {
                listener.onActionButtonChanged(null);
            } else if (item == null) {
                listener.onActionButtonChanged(null);
            } else if (action.icon != null) {
                item.setActionButton(new ActionButton(
                        null,
                        action.badgeText,
                        action.badgeTextColor,
                        action.badgeBackgroundColor,
                        item.getExtension().id
                ));
                listener.onActionButtonChanged(item.getActionButton());
            } else {
                listener.onActionButtonChanged(null);
            }
        }

        /**
         * The entry is looked up by the item's id in the given tab's attributes. Menu items are
         * built from the current tab's map, so the entry is found when the same tab is still
         * current. Calling click lets Gecko deliver the action click to the extension.
         */
        public void clickExtensionAction(BrowserSession session, ExtensionItem item) {
            ExtensionEntry entry = session.attributes.get(item.getId());
            WebExtension.Action action = entry.getAction();
            if (action != null) {
                action.click();
            }
            DebugLog.logDebug("onClicked extension " + action);

        }

        public void setListener(GeckoTabBridge listener) {
            this.listener = listener;
        }

        @Override
        public void onBrowserAction(@NonNull WebExtension webExtension,
                                    @Nullable GeckoSession session,
                                    @NonNull WebExtension.Action action) {
            updateBrowserAction(webExtension, session, action);
        }

        @Override
        public @Nullable
        GeckoResult onCloseTab(@NonNull WebExtension webExtension, @NonNull GeckoSession session) {
            DebugLog.logDebug("sessionManager.getCurrentSession().getWebExtensionController().setActionDelegate  >> onCloseTab");

            if (listener == null) {
                return GeckoResult.deny();
            }
            listener.onTabClosed(SessionBrowserManager.getInstance(activity).getSessionFor(session));
            return GeckoResult.allow();
        }

        @Override
        public GeckoResult onNewTab(WebExtension webExtension, WebExtension.CreateTabDetails createTabDetails) {
           // The listener creates the tab in the requested cookie store and shows it if it is
           // marked active. Gecko receives the new session as the created tab.
           return GeckoResult.fromValue(listener.onCreateTab(createTabDetails));

        }

        @Override
        public void onOpenOptionsPage(@NonNull WebExtension webExtension) {
            DebugLog.logDebug("extensionModel." +
                    "getExtension().setTabDelegate  >> onOpenOptionsPage");
        }

        @Override
        public @Nullable
        GeckoResult onOpenPopup(@NonNull WebExtension webExtension, @NonNull WebExtension.Action forAction) {
            DebugLog.logDebug("getCurrentSession().getWebExtensionController().setActionDelegate  >> onOpenPopup");
            // Popups opened by the extension pass inPrivate true and toggled ones pass false. Both
            // routes go through openPopup.
            return openPopup(true, webExtension);
        }

        @Override
        public void onPageAction(@NonNull WebExtension webExtension,
                          @Nullable GeckoSession session,
                          @NonNull WebExtension.Action action) {
            DebugLog.logDebug("getCurrentSession().getWebExtensionController().setActionDelegate  >> onPageAction");

            // Page actions are stored exactly like browser actions, under the same extension-id
            // key, so each replaces the other for that extension on a tab.
            updateBrowserAction(webExtension, session, action);
        }

        @Override
        public @Nullable
        GeckoResult onTogglePopup(@NonNull WebExtension webExtension, @NonNull WebExtension.Action action) {
            DebugLog.logDebug("getCurrentSession().getWebExtensionController().setActionDelegate  >> onTogglePopup");
            return openPopup(false, webExtension);
        }

        @Override
        public @Nullable
        GeckoResult onUpdateTab(@NonNull WebExtension webExtension,
                                @NonNull GeckoSession session,
                                WebExtension.UpdateTabDetails updateDetails) {
            DebugLog.logDebug("sessionManager.getCurrentSession().getWebExtensionController().setActionDelegate  >> onUpdateTab");

            if (listener == null) {
                return GeckoResult.deny();
            }
            // A session that the manager does not map to a tab is ignored, but the update is still
            // reported to Gecko as allowed.
            BrowserSession tab = SessionBrowserManager.getInstance(activity).getSessionFor(session);
            if (tab != null) {
                listener.onTabUpdated(tab, updateDetails);
            }
            return GeckoResult.allow();
        }

    }
}
