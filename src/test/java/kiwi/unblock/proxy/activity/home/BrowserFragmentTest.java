/*
 * Tests BrowserFragment inside a full HomeActivity on the GeckoView classes the tests run with. It
 * covers the address bar, history, tabs, favorites, the menu, extensions, downloads, page prompts,
 * full screen, crash recovery, the default-browser prompt and media notifications. startHome
 * clears the SessionBrowserManager and ExtensionManager singletons, prepares preferences and the
 * Facebook SDK, and builds Home, so every test starts with one blank tab. Helpers find views by
 * text and climb to their clickable ancestor, open the menu dialog or tab popup, and read dialogs,
 * the clipboard and the download manager. Many tests call the engine's delegates directly with the
 * objects the engine would pass.
 */
package kiwi.unblock.proxy.activity.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.ContentDelegate.ContextElement;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.mozilla.geckoview.MediaSession;
import org.mozilla.geckoview.SlowScriptResponse;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;
import org.mozilla.geckoview.WebResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.PrefsHelper;
import backend.BackendServer;
import app.browser.session.BrowserSession;
import app.browser.session.DownloadHelper;
import app.browser.session.ExtensionManager;
import app.browser.session.SessionBrowserManager;
import kiwi.unblock.proxy.activity.extension.ExtensionActivity;
import kiwi.unblock.proxy.activity.extension.ExtensionDetailActivity;
import kiwi.unblock.proxy.activity.extension.ListExtensionAdapter;
import kiwi.unblock.proxy.activity.Taps;
import kiwi.unblock.proxy.activity.user.LogInActivity;
import kiwi.unblock.proxy.activity.home.browser.home.FavoriteItem;
import kiwi.unblock.proxy.activity.home.browser.home.FavoriteManager;
import kiwi.unblock.proxy.activity.home.browser.media.MediaService;
import kiwi.unblock.proxy.model.ExtensionModel;
import kiwi.unblock.proxy.model.MediaPlayerActionType;
import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * The browser tab as HomeActivity hosts it, on the GeckoView stand-in. Pages are at 127.0.0.1,
 * which resolves without a network, and at .invalid hosts, which never resolve.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserFragmentTest {
    private HomeActivity home;
    private BrowserFragment browser;

    @Before
    public void startHome() throws Exception {
        // The browser's singletons outlive an activity; each test starts with a new Home.
        for (Class<?> owner : new Class<?>[]{SessionBrowserManager.class, ExtensionManager.class}) {
            // Both singletons outlive an activity. Nulling their private instance field means this
            // test's Home gets new ones instead of the previous test's engine and extension list.
            field(owner, "instance").set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // What KiwiApplication sets up before Home: preferences and the Facebook SDK.
        PrefsHelper.initPrefs(app);
        FacebookSdk.sdkInitialize(app);
        // A signed-in user (else Home restarts the app) who has answered the default-browser prompt.
        PrefsHelper.putStringPref("PREF_ITEM_USER1", "{\"id\":1}");
        // -2 is the value Not now stores, so menu opens in other tests are not followed by the
        // default-browser prompt.
        PrefsHelper.putIntPref("SETED_DEFAULT_BROWSER", -2);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        browser = home.browserFragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BrowserSession current() {
        return SessionBrowserManager.getInstance(home).getCurrentSession();
    }

    private void submit(String input) {
        EditText address = home.findViewById(R.id.edtSearchURL);
        address.setText(input);
        // Fires the editor action as the keyboard's Go key would, then runs the looper so the load
        // and the bar update happen before the caller asserts.
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }

    private AlertDialog menu() {
        home.findViewById(R.id.imgMenu).performClick();
        idle();
        // The menu is an AlertDialog, so the latest dialog after the tap is the menu.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void menu(int item) {
        menu().findViewById(item).performClick();
        idle();
    }

    /** Clicks the row or button that holds the text. */
    private static void click(View root, String text) {
        row(root, text).performClick();
        idle();
    }

    private static View row(View root, String text) {
        View view = withText(root, text);
        // Climbs from the view holding the text to the first ancestor with a click listener; the
        // text's view or one of its ancestors must have one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View withText(View view, String text) {
        // Depth-first, and the first match wins; contains lets a short text match a longer label,
        // such as a URL inside a tab row.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String address() {
        return ((EditText) home.findViewById(R.id.edtSearchURL)).getText().toString();
    }

    private String clip() {
        return home.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The first request handed to the system's download manager. */
    private ShadowDownloadManager.ShadowRequest download() {
        // Index 0 is the first request enqueued; the inner shadowOf unwraps the request so its URI
        // and destination can be read.
        return shadowOf(shadowOf(home.getSystemService(DownloadManager.class)).getRequest(0));
    }

    private void tabList(String text) {
        // The tab counter opens a popup window rather than a dialog, so the latest popup's content
        // view is searched.
        home.findViewById(R.id.tvTabCount).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    @Test
    public void addressBarLoadsAnAddressOrSearchesTheWeb() {
        assertEquals("about:blank", current().getUrl());
        assertEquals(View.VISIBLE, browser.homeView.getVisibility());

        submit("127.0.0.1/kiwi");
        assertEquals("https://127.0.0.1/kiwi", current().getUrl());
        assertEquals("https://127.0.0.1/kiwi", address());
        assertEquals(View.GONE, browser.homeView.getVisibility());

        submit("kiwi browser");
        assertEquals("https://www.google.com/search?q=kiwi%20browser", current().getUrl());
    }

    @Test
    public void backAndForwardWalkTheTabHistory() {
        submit("127.0.0.1/one");
        submit("127.0.0.1/two");
        View back = home.findViewById(R.id.imgBack);
        View forward = home.findViewById(R.id.imgForward);
        // Forward is disabled at the newest entry and enabled after one step back.
        assertFalse(forward.isEnabled());

        back.performClick();
        idle();
        assertEquals("https://127.0.0.1/one", current().getUrl());
        assertTrue(forward.isEnabled());

        forward.performClick();
        idle();
        assertEquals("https://127.0.0.1/two", current().getUrl());
        assertFalse(forward.isEnabled());

        // The system back of Home goes through the same history, down to the start page.
        assertTrue(browser.goBackIfPossible());
        idle();
        assertTrue(browser.goBackIfPossible());
        idle();
        assertEquals("about:blank", current().getUrl());
        assertEquals(View.VISIBLE, browser.homeView.getVisibility());
        assertFalse(browser.canGoBack());
    }

    @Test
    public void tabsOpenSwitchAndClose() {
        submit("127.0.0.1/first");
        BrowserSession first = current();

        menu(R.id.lnlNewTab);
        assertEquals(2, SessionBrowserManager.getInstance(home).getSessionCount());
        assertNotSame(first, current());
        assertEquals("about:blank", current().getUrl());

        // Tab rows show their URL, so the popup row is found by that text.
        tabList("127.0.0.1/first");
        assertSame(first, current());
        assertEquals("https://127.0.0.1/first", address());

        menu(R.id.lnlCloseTab);
        assertEquals(1, SessionBrowserManager.getInstance(home).getSessionCount());
        // Closing the current tab leaves the other, blank tab, which becomes current.
        assertNotSame(first, current());

        menu(R.id.lnlNewTab);
        menu(R.id.lnlNewTab);
        // Close all tabs in the popup leaves a single blank tab.
        tabList("Close all tabs");
        assertEquals(1, SessionBrowserManager.getInstance(home).getSessionCount());
        assertEquals("about:blank", current().getUrl());
    }

    @Test
    public void theMenuAddsAndRemovesTheCurrentPageAsFavorite() {
        submit("127.0.0.1/fav");
        menu(R.id.lnlAddFavorite);
        assertTrue(FavoriteManager.isFavorite("https://127.0.0.1/fav"));

        AlertDialog menu = menu();
        // The same menu entry becomes a remove action once the page is a favorite.
        assertEquals("Remove Favorite", ((TextView) menu.findViewById(R.id.tvFavorite)).getText().toString());
        menu.findViewById(R.id.lnlAddFavorite).performClick();
        idle();
        assertFalse(FavoriteManager.isFavorite("https://127.0.0.1/fav"));

        // Android 6 (minSdk 23) removes it through the list's iterator
        menu(R.id.lnlAddFavorite);
        menu = menu();
        // SDK_INT is forced to 23 only for this click and set back to 35 in finally, so a failure
        // does not leave later tests at level 23.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            menu.findViewById(R.id.lnlAddFavorite).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertFalse(FavoriteManager.isFavorite("https://127.0.0.1/fav"));
    }

    @Test
    public void aStartPageFavoriteOpensOnTapAndALongPressDeletesItAfterConfirmation() {
        FavoriteItem kiwi = new FavoriteItem();
        kiwi.setTitle("Kiwi start");
        kiwi.setUrl("https://127.0.0.1/start");
        FavoriteManager.add(kiwi);
        // refresh makes the home view read the newly added favorite and show it as a row with its
        // title.
        browser.homeView.refresh();
        idle();
        click(browser.homeView, "Kiwi start");
        assertEquals("https://127.0.0.1/start", current().getUrl());
        // Goes back to about:blank, so the held press below starts from the start page.
        browser.goBackIfPossible();
        idle();

        // a held press: the delete question comes, the page does not open
        hold(row(browser.homeView, "Kiwi start"));
        assertEquals("about:blank", current().getUrl());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(FavoriteManager.isFavorite("https://127.0.0.1/start"));
        assertNull(withText(browser.homeView, "Kiwi start"));
    }

    /** Presses the view for a second, then lifts the finger. */
    private static void hold(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the looper clock by one second, past the long-press timeout, so the long click
        // fires before ACTION_UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ACTION_UP reuses the down time, so both events belong to one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void aHeldMenuButtonOffersTheTabActionsAndNotTheMenu() {
        Dialog before = ShadowDialog.getLatestDialog();
        hold(home.findViewById(R.id.imgMenu));
        // The held menu button opens a popup of tab actions, laid out here so its rows exist, and
        // shows no new dialog.
        assertNotNull(withText(layout(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), "Create New Tab"));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theMenuDownloadEntryOpensNothingWhereNoAppShowsTheFolder() {
        // With checkActivities on, an intent that no activity resolves is not recorded as started;
        // the download entry must then start nothing and not crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home).clearNextStartedActivities();
        menu(R.id.lnlDownload);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anUnknownHostShowsTheErrorPage() {
        submit("http://kiwi.invalid/page");
        assertEquals("http://kiwi.invalid/page", current().getUrl());
        // A host under .invalid never resolves, so the tab keeps the typed URL and gets the error
        // page's title.
        assertEquals("Page Error", current().getTitle());
    }

    @Test
    public void theAdBlockButtonTogglesTrackingProtection() {
        assertTrue(current().getSettings().getUseTrackingProtection());
        home.findViewById(R.id.imgAdBlock).performClick();
        idle();
        // ADBLOCK_ENABLE is stored as 0 when turned off, and the current tab's tracking protection
        // follows the button both ways.
        assertEquals(0, PrefsHelper.getIntPref("ADBLOCK_ENABLE", 1));
        assertFalse(current().getSettings().getUseTrackingProtection());

        home.findViewById(R.id.imgAdBlock).performClick();
        idle();
        assertTrue(current().getSettings().getUseTrackingProtection());
    }

    /** Installs an add-on from a link to its package, as the user allows it. */
    private WebExtension install(String name) {
        // The link's host never resolves, yet the browser still asks to install the .xpi; OK is
        // tapped on that question.
        submit("https://kiwi.invalid/" + name + ".xpi");
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Finds the add-on whose title equals the package's base name, or returns null if none
        // matches.
        for (ExtensionModel model : ExtensionManager.getInstance(home).getListExtension()) {
            if (model.getTitle().equals(name)) {
                return model.getExtension();
            }
        }
        return null;
    }

    private Intent toList, toDetail;
    private ExtensionActivity list;

    /** Opens the extensions screen from the menu, then the detail screen of one extension. */
    private ExtensionDetailActivity detail(String name) {
        menu(R.id.lnlExtension);
        // The extensions screen is started for a result, and its intent is kept so that results
        // can be fed back to Home later.
        toList = shadowOf(home).getNextStartedActivityForResult().intent;
        list = Robolectric.buildActivity(ExtensionActivity.class, toList).setup().get();
        idle();
        // The list is laid out by hand so that its rows are bound before one is clicked by text.
        click(layout(list.findViewById(R.id.recyclerViewExtension)), name);
        // The detail intent is kept for recreating the detail screen and for delivering its result
        // to the list.
        toDetail = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ExtensionDetailActivity.class, toDetail).setup().get();
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on owner itself, not inherited ones.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static View layout(View view) {
        // measure(0, 0) means unspecified in both directions; layout then gives a 1000 by 3000
        // area so lists bind enough rows for the text searches.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 3000);
        return view;
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anInstalledExtensionIsListedAndCanBeDisabledAndRemoved() {
        install("kiwi_tools-1.0");
        // The extensions screen lists it beside the two suggested ones; its detail screen disables
        // it, then removes it after confirmation.
        ExtensionDetailActivity detail = detail("kiwi_tools-1.0");
        // Three rows: the installed add-on and the two suggested ones.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recyclerViewExtension)).getAdapter().getItemCount());
        SwitchCompat enable = detail.findViewById(R.id.switchEnable);
        assertTrue(enable.isChecked());
        enable.performClick();
        idle();
        // ExtensionDetailActivity.extension is a static holding the shown extension, and the
        // switch clears its enabled flag.
        assertFalse(ExtensionDetailActivity.extension.getExtension().metaData.enabled);

        detail.findViewById(R.id.cardRemove).performClick();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After removal, only the two suggested extensions remain.
        assertEquals(2, ExtensionManager.getInstance(list).getListExtension().size());
    }

    @Test
    public void theAddOnSitesInstallButtonInstallsItsPackage() {
        // A link to the add-on site's package file installs after the same single confirmation,
        // making three extensions.
        submit("https://addons.mozilla.org/android/downloads/file/1/kiwi_tools-1.0.xpi");
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, ExtensionManager.getInstance(home).getListExtension().size());
    }

    @Test
    public void theExtensionDetailStaysOpenWhenTheDeviceTurns() {
        install("kiwi_tools-1.0");
        detail("kiwi_tools-1.0");
        // recreate destroys and rebuilds the detail screen from the same intent, as a rotation
        // does; the rebuilt screen must stay open and show the title.
        ExtensionDetailActivity turned = Robolectric.buildActivity(ExtensionDetailActivity.class, toDetail).setup().recreate().get();
        assertFalse(turned.isFinishing());
        assertEquals("kiwi_tools-1.0", ((TextView) turned.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void anExtensionRowBoundAgainBeforeItsIconCameKeepsItsNewIcon() throws Exception {
        List<ExtensionModel> extensions = ExtensionManager.getInstance(home).getListExtension();
        GeckoResult<Bitmap> late = new GeckoResult<>();
        // Replaces the first extension's icon with one whose bitmap result stays pending until the
        // test completes it.
        field(WebExtension.MetaData.class, "icon").set(extensions.get(0).getExtension().metaData, new WebExtension.Image() {
            @Override
            public GeckoResult<Bitmap> getBitmap(int size) {
                return late;
            }
        });
        ListExtensionAdapter adapter = new ListExtensionAdapter(home, extensions);
        ListExtensionAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        // The row is bound to item 0, whose icon is still pending, then rebound to item 1 before
        // that icon arrives.
        adapter.bindItem(row, 0);
        adapter.bindItem(row, 1);
        idle();
        Drawable shown = row.imgImage.getDrawable();
        // The late bitmap for item 0 must not replace the drawable that item 1 put in the reused
        // row.
        late.complete(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        idle();
        assertSame(shown, row.imgImage.getDrawable());
    }

    @Test
    public void anExtensionGetsMorePermissionsOrAnUpdateOnlyWhenTheUserAllows() throws Exception {
        WebExtension extension = install("kiwi_tools-1.0");
        // Reads the prompt delegate from the runtime controller's private field, so the prompts
        // can be called directly.
        WebExtensionController.PromptDelegate prompts = (WebExtensionController.PromptDelegate) field(WebExtensionController.class, "promptDelegate")
                .get(SessionBrowserManager.getInstance(home).getRuntime().getWebExtensionController());
        List<Object> answers = new ArrayList<>();
        String[] tabs = {"tabs"};
        // Asks for the optional tabs permission; the negative button answers DENY.
        prompts.onOptionalPrompt(extension, tabs, new String[0], new String[0]).accept(answers::add);
        idle();
        assertTrue(latest().isShowing());
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        prompts.onUpdatePrompt(extension, tabs, new String[0], new String[0]).accept(answers::add);
        idle();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Answers arrive in call order: DENY for the optional prompt, then ALLOW for the update.
        assertEquals(Arrays.asList(AllowOrDeny.DENY, AllowOrDeny.ALLOW), answers);
    }

    @Test
    public void aHomeStartedAgainStillAsksBeforeAnAddOnIsInstalled() {
        // a restart finishes the first Home; the engine and its prompt stay for the next one
        home.finish();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        install("kiwi_tools-1.0");
        // Three extensions means the install question reached the new Home and its OK installed
        // the add-on.
        assertEquals(3, ExtensionManager.getInstance(home).getListExtension().size());
    }

    @Test
    public void aPageFilePromptGetsThePickedFile() {
        GeckoSession.PromptDelegate.FilePrompt prompt = new GeckoSession.PromptDelegate.FilePrompt("", GeckoSession.PromptDelegate.FilePrompt.Type.SINGLE, new String[]{"image/*"});
        List<Object> answers = new ArrayList<>();
        current().getPromptDelegate().onFilePrompt(current(), prompt).accept(answers::add);

        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // The picked content URI is returned, and the prompt is answered exactly once.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://kiwi/photo.png")));
        idle();
        assertEquals(1, answers.size());
    }

    @Test
    public void typingShowsSuggestionsAndATapSearchesOne() throws Exception {
        // A separate BackendServer serves the suggestions. The kiwi.suggest.url property points
        // the requests at it, and finally clears the property and stops the server.
        BackendServer backend = new BackendServer(0, new File("stubs/backend/data.json")).start();
        System.setProperty("kiwi.suggest.url", backend.url() + "complete/search?client=firefox&q=");
        try {
            EditText address = home.findViewById(R.id.edtSearchURL);
            address.requestFocus();
            address.setText("weat");
            RecyclerView rows = home.findViewById(R.id.recyclerSearch);
            // Suggestions arrive asynchronously, so the test waits until the list has rows.
            Taps.waitFor(() -> rows.getAdapter().getItemCount() > 0);
            assertEquals(View.VISIBLE, browser.searchSuggestView.getVisibility());
            click(layout(rows), "weather radar");
            // Tapping a suggestion searches it, puts the resulting URL in the bar and hides the
            // suggestion list.
            assertEquals("https://www.google.com/search?q=weather%20radar", current().getUrl());
            assertEquals(current().getUrl(), address());
            assertEquals(View.GONE, browser.searchSuggestView.getVisibility());
        } finally {
            System.clearProperty("kiwi.suggest.url");
            backend.stop();
        }
    }

    @Test
    public void theMenuSwitchesToDesktopSitesForEveryTab() {
        menu(R.id.lnlDesktop);
        assertEquals(GeckoSessionSettings.USER_AGENT_MODE_DESKTOP, current().getSettings().getUserAgentMode());
        menu(R.id.lnlNewTab);
        // Desktop mode also applies to a tab opened afterwards, and the menu label then offers
        // Mobile to switch back.
        assertEquals(GeckoSessionSettings.USER_AGENT_MODE_DESKTOP, current().getSettings().getUserAgentMode());
        AlertDialog menu = menu();
        assertEquals("Mobile", ((TextView) menu.findViewById(R.id.tvDesktop)).getText().toString());
        menu.findViewById(R.id.lnlDesktop).performClick();
        idle();
        assertEquals(GeckoSessionSettings.USER_AGENT_MODE_MOBILE, current().getSettings().getUserAgentMode());
    }

    @Test
    public void clearingBrowsingDataLeavesOneStartTab() {
        submit("127.0.0.1/visited");
        menu(R.id.lnlNewTab);
        menu(R.id.lnlDelete);
        // Clearing shows the toast and leaves only a fresh blank tab with no history, showing the
        // home view.
        assertEquals("Clear data", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SessionBrowserManager.getInstance(home).getSessionCount());
        assertEquals("about:blank", current().getUrl());
        assertFalse(browser.canGoBack());
        assertEquals(View.VISIBLE, browser.homeView.getVisibility());
    }

    @Test
    public void theMenuSharesThePageCopiesThePromoIdAndOpensOtherTabs() {
        // loginType 1 with a promote code; the menu copies the code with ID: in front.
        PrefsHelper.putStringPref("PREF_ITEM_USER1", "{\"id\":1,\"loginType\":1,\"promoteCode\":\"KIWI2026\"}");
        submit("127.0.0.1/share");
        AlertDialog menu = menu();
        menu.findViewById(R.id.lnlShare).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text holds the URL twice, separated by a line break.
        assertEquals("https://127.0.0.1/share\nhttps://127.0.0.1/share", share.getStringExtra(Intent.EXTRA_TEXT));

        menu.findViewById(R.id.tvPromotionCode).performClick();
        assertEquals("ID: KIWI2026", clip());

        menu.findViewById(R.id.imgNotification).performClick();
        idle();
        // The notification icon moves the pager to page 3, and Settings moves it to page 4.
        assertEquals(3, home.viewPager.getCurrentItem());
        menu(R.id.lnlSetting);
        assertEquals(4, home.viewPager.getCurrentItem());
        menu(R.id.lnlDownload);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        // A guest is asked to sign in from the menu's user name.
        PrefsHelper.putStringPref("PREF_ITEM_USER1", "{\"id\":1,\"loginType\":4}");
        // loginType 4 marks a guest, so tapping the user name starts LogInActivity.
        menu(R.id.tvUserName);
        assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private void longPress(ContextElement element, int item) {
        // Calls the engine's context-menu callback with the element, then taps one entry of the
        // dialog it shows.
        current().getContentDelegate().onContextMenu(current(), 0, 0, element);
        latest().findViewById(item).performClick();
        idle();
    }

    @Test
    public void aLongPressedImageLinkIsCopiedSharedDownloadedOrOpenedInANewTab() {
        ContextElement image = new ContextElement("https://127.0.0.1/gallery",
                "Gallery", null, ContextElement.TYPE_IMAGE, "https://127.0.0.1/img/cat%20photo.png?size=2");
        longPress(image, R.id.tvCopyLink);
        assertEquals("https://127.0.0.1/gallery", clip());

        longPress(image, R.id.tvShareLink);
        assertEquals("https://127.0.0.1/gallery", shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        longPress(image, R.id.tvDownloadImage);
        // The file name is the source's last path segment, percent-decoded and without the query:
        // cat%20photo.png?size=2 becomes cat photo.png under Download/Kiwi.
        assertEquals("https://127.0.0.1/img/cat%20photo.png?size=2", download().getUri().toString());
        assertTrue(download().getDestination().getPath().endsWith("/Download/Kiwi/cat photo.png"));

        longPress(image, R.id.tvOpenNewTab);
        assertEquals(2, SessionBrowserManager.getInstance(home).getSessionCount());
        // Opening in a new tab loads the link rather than the image source and makes that tab
        // current.
        assertEquals("https://127.0.0.1/gallery", current().getUrl());
        assertEquals(View.GONE, browser.homeView.getVisibility());
    }

    @Test
    public void aFileThePageCannotShowIsSavedAfterConfirmation() {
        WebResponse pdf = new WebResponse("https://127.0.0.1/get?id=7",
                Collections.singletonMap("Content-Disposition", "attachment; filename=\"report.pdf\""), new ByteArrayInputStream(new byte[1]));
        current().getContentDelegate().onExternalResponse(current(), pdf);
        assertEquals("Do you want to download report.pdf?", message(latest()));
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After OK, the request goes to the system download manager with the response's URI.
        assertEquals(pdf.uri, download().getUri().toString());
        assertTrue(download().getDestination().getPath().endsWith("/Download/Kiwi/report.pdf"));
    }

    /** Confirms the dialog on top, then waits (the file is written in the background) for the one that tells. */
    private String confirmThenAwait(String told) throws Exception {
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until an AlertDialog whose message contains told is on top, since the file is
        // written in the background.
        Taps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && message(latest()).contains(told));
        return message(latest());
    }

    @Test
    public void aResponseFromOutsideTheWebIsWrittenToDownloadsAndOfferedToOpen() throws Exception {
        // A blob: response is written through the content resolver into Download/Kiwi rather than
        // handed to the download manager.
        current().getContentDelegate().onExternalResponse(current(), new WebResponse("blob:https://127.0.0.1/5f1c",
                Collections.singletonMap("Content-Disposition", "attachment; filename=notes.txt"), new ByteArrayInputStream("hi".getBytes())));
        assertEquals("The file notes.txt saved in Download/Kiwi/. Do you want to open?", confirmThenAwait("saved"));
        ContentValues saved = shadowOf(home.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("notes.txt", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Download/Kiwi", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // OK opens the saved file itself
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Opens the inserted row, /1 in Robolectric's resolver, with read permission granted to
        // the app that opens it.
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDownloadCutOffIsRemovedFromDownloadsAndTheUserIsTold() throws Exception {
        current().getContentDelegate().onExternalResponse(current(), new WebResponse("blob:https://127.0.0.1/5f1c",
                Collections.singletonMap("Content-Disposition", "attachment; filename=notes.txt"), new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new IOException("connection reset");
                    }
                }));
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Taps.waitFor(() -> "Error downloading file: notes.txt".equals(ShadowToast.getTextOfLatestToast()));
        // The partly written row /1 is deleted, and a toast names the file.
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1", shadowOf(home.getContentResolver()).getDeleteStatements().get(0).getUri().toString());
    }

    @Test
    public void anAddOnPackageTheEngineHandsOverIsSavedAndInstalled() throws Exception {
        current().getContentDelegate().onExternalResponse(current(), new WebResponse("https://127.0.0.1/files/kiwi_tools-1.0.xpi",
                Collections.emptyMap(), new ByteArrayInputStream(new byte[]{80, 75, 3, 4})));
        idle();
        // An .xpi handed over by the engine is asked about three times: install, then install
        // again with the saved name, then a final OK that installs it.
        assertEquals("Do you want to install kiwi_tools-1.0?", message(latest()));
        confirmThenAwait("Do you want to install: kiwi_tools-1.0");
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File saved = new File(home.getFilesDir(), "extensions/kiwi_tools-1.0.xpi");
        assertArrayEquals(new byte[]{80, 75, 3, 4}, Files.readAllBytes(saved.toPath()));
        // The new add-on comes third, after the two suggested ones, and is installed from its
        // saved file: URI.
        assertEquals("file://" + saved, ExtensionManager.getInstance(home).getListExtension().get(2).getExtension().location);
    }

    @Test
    public void downloadNamesComeFromTheHeaderThenTheAddressThenTheType() {
        DownloadHelper helper = DownloadHelper.getInstance();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/pdf");
        // With no name in the address or header, the name is download_ plus 8 and 6 digits, with
        // .pdf taken from Content-Type.
        assertTrue(helper.getFileName(new WebResponse("https://127.0.0.1/files/", headers, null)).matches("download_\\d{8}_\\d{6}\\.pdf"));
        // The last path segment is percent-decoded and the query is dropped.
        assertEquals("my report.pdf", helper.getFileName(new WebResponse("https://127.0.0.1/files/my%20report.pdf?x=1", headers, null)));
        headers.put("Content-Disposition", "attachment; filename=\"../../notes.txt\"");
        // A header filename wins over the address, and its ../ parts are removed.
        assertEquals("notes.txt", helper.getFileName(new WebResponse("https://127.0.0.1/files/my%20report.pdf", headers, null)));
        // An address with no path gives a name starting with Kiwi.
        assertTrue(helper.getFileNameFromUrl("https://127.0.0.1/").startsWith("Kiwi"));
    }

    @Test
    public void anIntentLinkOpensItsAppOnlyAfterConfirmation() {
        shadowOf(home).clearNextStartedActivities();
        List<AllowOrDeny> answers = new ArrayList<>();
        // The engine gets DENY for the intent: link at once, and the app is only started after the
        // user agrees.
        current().getNavigationDelegate().onLoadRequest(current(), new GeckoSession.NavigationDelegate.LoadRequest(
                "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;component=com.example.scanner/.Secret;end")).accept(answers::add);
        idle();
        assertEquals(AllowOrDeny.DENY, answers.get(0));
        assertEquals("Kiwi want to open: com.example.scanner", message(latest()));
        assertNull(shadowOf(home).getNextStartedActivity());
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The started intent carries the scheme and path but no explicit component, and it has the
        // BROWSABLE category, so the link's component= part is not used.
        assertEquals("zxing://scan/", opened.getDataString());
        assertNull(opened.getComponent());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void fullScreenHidesTheBarsInLandscapeUntilItEnds() {
        // Entering full screen hides the fragment's top bar and Home's tab bar and requests
        // landscape; leaving shows both bars and returns to portrait.
        current().getContentDelegate().onFullScreen(current(), true);
        assertEquals(View.GONE, browser.topBarView.getVisibility());
        assertEquals(View.GONE, home.cardTabbar.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        current().getContentDelegate().onFullScreen(current(), false);
        assertEquals(View.VISIBLE, browser.topBarView.getVisibility());
        assertEquals(View.VISIBLE, home.cardTabbar.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
    }

    @Test
    public void aCrashedOrKilledTabIsReopenedTheBackgroundOneWhenShown() {
        current().close();
        // A crash on the current tab reopens it at once.
        current().getContentDelegate().onCrash(current());
        assertTrue(current().isOpen());

        submit("127.0.0.1/killed");
        BrowserSession killed = current();
        menu(R.id.lnlNewTab);
        killed.close();
        // A killed background tab stays closed until it is shown from the tab list, while a killed
        // current tab reopens immediately.
        killed.getContentDelegate().onKill(killed);
        assertFalse(killed.isOpen());
        tabList("127.0.0.1/killed");
        assertTrue(killed.isOpen());
        assertEquals("https://127.0.0.1/killed", address());

        killed.close();
        killed.getContentDelegate().onKill(killed);
        assertTrue(killed.isOpen());
    }

    @Test
    public void pageAlertsConfirmsAndTheSlowScriptPromptAreAnswered() {
        List<Object> answers = new ArrayList<>();
        // Alert and button prompts are answered by their dialog buttons, giving two answers.
        current().getPromptDelegate().onAlertPrompt(current(), new GeckoSession.PromptDelegate.AlertPrompt("Kiwi", "Saved")).accept(answers::add);
        assertEquals("Saved", message(latest()));
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        current().getPromptDelegate().onButtonPrompt(current(), new GeckoSession.PromptDelegate.ButtonPrompt("Kiwi", "Leave?")).accept(answers::add);
        assertEquals("Leave?", message(latest()));
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, answers.size());

        // One slow-script prompt at a time; once answered, the next slow script asks again.
        current().getContentDelegate().onSlowScript(current(), "loop.js").accept(answers::add);
        AlertDialog slow = latest();
        assertEquals(home.getString(R.string.slow_script), message(slow));
        // A second slow-script call while the dialog is showing opens no new dialog.
        current().getContentDelegate().onSlowScript(current(), "loop.js");
        assertSame(slow, latest());
        slow.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button answers STOP, at index 2 after the two earlier prompt answers.
        assertEquals(SlowScriptResponse.STOP, answers.get(2));
        current().getContentDelegate().onSlowScript(current(), "loop.js");
        assertNotSame(slow, latest());
    }

    /** Opens and closes the menu; returns whether the default-browser prompt followed. */
    private boolean menuPrompted() {
        Dialog before = ShadowDialog.getLatestDialog();
        menu().dismiss();
        // Runs tasks due within 200 ms, then counts a new dialog with btnDefault as the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.btnDefault) != null;
    }

    @Test
    public void theDefaultBrowserPromptComesOnEveryFifthMenuOpenUntilAnswered() {
        PrefsHelper.putIntPref("SETED_DEFAULT_BROWSER", 0);
        List<Boolean> prompted = new ArrayList<>();
        // With SETED_DEFAULT_BROWSER at 0, the prompt follows opens 1 and 6, which is every fifth
        // open counted from the first.
        for (int open = 1; open <= 6; open++) {
            prompted.add(menuPrompted());
        }
        assertEquals(Arrays.asList(true, false, false, false, false, true), prompted);
        // Not now stores -2, and no open is prompted after that.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNotNow).performClick();
        assertFalse(menuPrompted());
        assertEquals(-2, PrefsHelper.getIntPref("SETED_DEFAULT_BROWSER", 0));
    }

    @Test
    public void settingTheDefaultBrowserAsksForTheBrowserRole() {
        PrefsHelper.putIntPref("SETED_DEFAULT_BROWSER", 0);
        shadowOf(home.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_BROWSER);
        assertTrue(menuPrompted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDefault).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // A granted role request shows the toast and stops later prompts.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(home.getString(R.string.app_has_been_set_as_the_default_browser), ShadowToast.getTextOfLatestToast());
        assertFalse(menuPrompted());
    }

    @Test
    public void theExtensionDetailReEnablesAndOpensItsReportAndOptionsPages() {
        // Gives the installed add-on an options page, so tvSetting has a URL to return.
        install("kiwi_tools-1.0").metaData.optionsPageUrl = "moz-extension://kiwi_tools/options.html";
        ExtensionDetailActivity detail = detail("kiwi_tools-1.0");
        SwitchCompat enable = detail.findViewById(R.id.switchEnable);
        // Two clicks turn it off and then on again.
        enable.performClick();
        enable.performClick();
        assertTrue(ExtensionDetailActivity.extension.getExtension().metaData.enabled);

        detail.findViewById(R.id.tvSetting).performClick();
        // The options URL comes back in the result's URL extra.
        assertEquals("moz-extension://kiwi_tools/options.html", shadowOf(detail).getResultIntent().getStringExtra("URL"));

        detail = detail("kiwi_tools-1.0");
        detail.findViewById(R.id.cardReport).performClick();
        // The URL goes back through the extensions screen to the browser, which loads it.
        shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(home).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle();
        assertEquals("https://addons.mozilla.org/en-US/android/feedback/addon/kiwi_tools-1.0", current().getUrl());
    }

    @Test
    public void anExtensionActionOpensItsPopupFromTheToolbar() {
        WebExtension extension = install("kiwi_tools-1.0");
        WebExtension.Action action = new WebExtension.Action(extension);
        action.enabled = true;
        action.badgeText = "3";
        // Registers an enabled toolbar action with badge 3; the extension button then lists the
        // add-on in a popup dialog.
        browser.extensionDelegate.onBrowserAction(extension, null, action);
        home.findViewById(R.id.imgExtension).performClick();
        idle();
        click(layout(latest().findViewById(R.id.recyclerPopup)), "kiwi_tools-1.0");
        AlertDialog popup = latest();
        // The add-on's popup is a dialog titled with its name.
        assertEquals("kiwi_tools-1.0", ((TextView) popup.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(popup.isShowing());
    }

    @Test
    public void aWindowThePageOpensShowsInANewTab() {
        List<GeckoSession> opened = new ArrayList<>();
        // onNewSession hands back a new session, and the test then opens it and loads the page as
        // the engine would.
        current().getNavigationDelegate().onNewSession(current(), "https://127.0.0.1/window").accept(opened::add);
        idle();
        // The engine opens the new session and loads the page in it.
        opened.get(0).open(SessionBrowserManager.getInstance(home).getRuntime());
        opened.get(0).loadUri("https://127.0.0.1/window");
        idle();
        // The window's session becomes the current tab, and its address shows in the bar.
        assertSame(opened.get(0), current());
        assertEquals(2, SessionBrowserManager.getInstance(home).getSessionCount());
        assertEquals("https://127.0.0.1/window", address());
        assertEquals(View.GONE, browser.homeView.getVisibility());
    }

    @Test
    public void anExtensionOpensSwitchesAndClosesTabs() {
        WebExtension extension = install("kiwi_tools-1.0");
        BrowserSession first = current();
        List<Object> tabs = new ArrayList<>();
        // A tab created by an extension is added in the background: the first tab stays current
        // and keeps its home view.
        browser.extensionDelegate.onNewTab(extension, new WebExtension.CreateTabDetails()).accept(tabs::add);
        idle();
        // The engine opens the new tab and loads the extension's page in it.
        BrowserSession tab = (BrowserSession) tabs.get(0);
        tab.open(SessionBrowserManager.getInstance(home).getRuntime());
        tab.loadUri("https://127.0.0.1/from-extension");
        idle();
        assertSame(first, current());
        assertEquals(View.VISIBLE, browser.homeView.getVisibility());

        WebExtension.UpdateTabDetails update = new WebExtension.UpdateTabDetails();
        update.active = true;
        // active true makes the extension's tab current.
        browser.extensionDelegate.onUpdateTab(extension, tab, update);
        assertSame(tab, current());
        assertEquals("https://127.0.0.1/from-extension", address());

        // Closing the first tab leaves the extension's tab as the only one, still current.
        browser.extensionDelegate.onCloseTab(extension, first);
        assertEquals(1, SessionBrowserManager.getInstance(home).getSessionCount());
        assertSame(tab, current());
    }

    @Test
    public void pageMediaShowsANotificationWhoseButtonPausesThePage() throws Exception {
        MediaSession media = new MediaSession(current());
        current().getMediaSessionDelegate().onMetadata(current(), media, new MediaSession.Metadata("Song", "Kiwi Band"));
        // The page's metadata leads to a started MediaService intent, which builds and starts the
        // service.
        MediaService service = Robolectric.buildService(MediaService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1).get();
        Notification shown = shadowOf(home.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Song", shown.extras.getString(Notification.EXTRA_TITLE));
        // While the media plays, the notification's action is Pause.
        assertEquals("Pause", shown.actions[0].title.toString());

        // The action's PendingIntent wraps a media-button intent carrying a KEYCODE_MEDIA_PAUSE
        // key event.
        Intent key = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, key.<KeyEvent>getParcelableExtra(Intent.EXTRA_KEY_EVENT).getKeyCode());
        // The system hands the key to the service's session, whose state allows pausing, and calls onPause.
        MediaSessionCompat compat = (MediaSessionCompat) field(MediaService.class, "sessionCompat").get(service);
        assertTrue((compat.getController().getPlaybackState().getActions() & PlaybackStateCompat.ACTION_PAUSE) != 0);
        // getCallback is looked up on the session's implementation class and invoked on its
        // private mImpl, reaching the callback the service registered.
        Method callback = Class.forName("android.support.v4.media.session.MediaSessionCompat$MediaSessionImpl").getMethod("getCallback");
        callback.setAccessible(true);
        ((MediaSessionCompat.Callback) callback.invoke(field(MediaSessionCompat.class, "mImpl").get(compat))).onPause();
        idle();
        // The page's media is paused; it tells the browser, which updates the notification.
        Intent paused = shadowOf(home).getNextStartedService();
        assertEquals(MediaPlayerActionType.PAUSE.getValues(), paused.getIntExtra("PLAYER_BROWSER_ACTION_TYPE", 0));
        service.onStartCommand(paused, 0, 3);
        shown = shadowOf(home.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Play", shown.actions[0].title.toString());
    }
}
