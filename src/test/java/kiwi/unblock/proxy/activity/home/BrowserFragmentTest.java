package kiwi.unblock.proxy.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.GeckoSession;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ads.PrefsHelper;
import app.browser.session.BrowserSession;
import app.browser.session.ExtensionManager;
import app.browser.session.SessionBrowserManager;
import kiwi.unblock.proxy.activity.extension.ExtensionActivity;
import kiwi.unblock.proxy.activity.extension.ExtensionDetailActivity;
import kiwi.unblock.proxy.activity.home.browser.home.FavoriteManager;
import kiwi.unblock.proxy.model.ExtensionModel;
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
            Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // What KiwiApplication sets up before Home: preferences and the Facebook SDK.
        PrefsHelper.initPrefs(app);
        FacebookSdk.sdkInitialize(app);
        // A signed-in user (else Home restarts the app) who has answered the default-browser prompt.
        PrefsHelper.putStringPref("PREF_ITEM_USER1", "{\"id\":1}");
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
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }

    private AlertDialog menu() {
        home.findViewById(R.id.imgMenu).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void menu(int item) {
        menu().findViewById(item).performClick();
        idle();
    }

    /** Clicks the row or button that holds the text. */
    private static void click(View root, String text) {
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View withText(View view, String text) {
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

    private void tabList(String text) {
        home.findViewById(R.id.tvTabCount).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    @Test
    public void addressBarLoadsAnAddressOrSearchesTheWeb() {
        assertEquals("about:blank", current().getUrl());
        assertEquals(View.VISIBLE, browser.homeView.getVisibility());

        submit("127.0.0.1/kiwi");
        assertEquals("https://127.0.0.1/kiwi", current().getUrl());
        assertEquals("https://127.0.0.1/kiwi", ((EditText) home.findViewById(R.id.edtSearchURL)).getText().toString());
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

        tabList("127.0.0.1/first");
        assertSame(first, current());
        assertEquals("https://127.0.0.1/first", ((EditText) home.findViewById(R.id.edtSearchURL)).getText().toString());

        menu(R.id.lnlCloseTab);
        assertEquals(1, SessionBrowserManager.getInstance(home).getSessionCount());
        assertNotSame(first, current());

        menu(R.id.lnlNewTab);
        menu(R.id.lnlNewTab);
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
        assertEquals("Remove Favorite", ((TextView) menu.findViewById(R.id.tvFavorite)).getText().toString());
        menu.findViewById(R.id.lnlAddFavorite).performClick();
        idle();
        assertFalse(FavoriteManager.isFavorite("https://127.0.0.1/fav"));
    }

    @Test
    public void anUnknownHostShowsTheErrorPage() {
        submit("http://kiwi.invalid/page");
        assertEquals("http://kiwi.invalid/page", current().getUrl());
        assertEquals("Page Error", current().getTitle());
    }

    @Test
    public void theAdBlockButtonTogglesTrackingProtection() {
        assertTrue(current().getSettings().getUseTrackingProtection());
        home.findViewById(R.id.imgAdBlock).performClick();
        idle();
        assertEquals(0, PrefsHelper.getIntPref("ADBLOCK_ENABLE", 1));
        assertFalse(current().getSettings().getUseTrackingProtection());

        home.findViewById(R.id.imgAdBlock).performClick();
        idle();
        assertTrue(current().getSettings().getUseTrackingProtection());
    }

    @Test
    public void anInstalledExtensionIsListedAndCanBeDisabledAndRemoved() {
        // A link to an add-on package is installed after the user allows it.
        submit("https://kiwi.invalid/kiwi_tools-1.0.xpi");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The extensions screen lists it beside the two suggested ones.
        menu(R.id.lnlExtension);
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        ExtensionActivity list = Robolectric.buildActivity(ExtensionActivity.class, open).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.recyclerViewExtension);
        assertEquals(3, rows.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (ExtensionModel model : ExtensionManager.getInstance(list).getListExtension()) {
            names.add(model.getTitle());
        }
        assertTrue(names.toString(), names.contains("kiwi_tools-1.0"));

        // Its detail screen disables it, then removes it after confirmation.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        click(rows, "kiwi_tools-1.0");
        ExtensionDetailActivity detail = Robolectric.buildActivity(ExtensionDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        SwitchCompat enable = detail.findViewById(R.id.switchEnable);
        assertTrue(enable.isChecked());
        enable.performClick();
        idle();
        assertFalse(ExtensionDetailActivity.extension.getExtension().metaData.enabled);

        detail.findViewById(R.id.cardRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, ExtensionManager.getInstance(list).getListExtension().size());
    }

    @Test
    public void aPageFilePromptGetsThePickedFile() {
        GeckoSession.PromptDelegate.FilePrompt prompt = new GeckoSession.PromptDelegate.FilePrompt("", GeckoSession.PromptDelegate.FilePrompt.Type.SINGLE, new String[]{"image/*"});
        List<Object> answers = new ArrayList<>();
        current().getPromptDelegate().onFilePrompt(current(), prompt).accept(answers::add);

        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://kiwi/photo.png")));
        idle();
        assertEquals(1, answers.size());
    }
}
