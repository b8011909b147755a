/*
 * Robolectric tests that drive HomeActivity through whole user flows: picking a server and
 * connecting, updates, tabs, rewards, sign-out, shared links, connection time-outs and the offline
 * info dialog. Before each test, the setup stores a signed-in user and a local IP as JSON prefs
 * and marks the session offline. Every test starts screens through launch(), which records each
 * controller so the teardown can run leftover posted work and destroy it. Tests click views, feed
 * results back with receiveResult, drain the main looper with idle(), and assert on view text,
 * started intents, dialogs, prefs and static models.
 */
package kiwi.unblock.proxy.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import ads.AdGate;
import backend.BackendServer;
import ads.PrefsHelper;
import kiwi.unblock.proxy.activity.Taps;
import kiwi.unblock.proxy.activity.server.ServerActivity;
import kiwi.unblock.proxy.activity.session.SummaryResultActivity;
import kiwi.unblock.proxy.activity.setting.PrivacyFirstActivity;
import kiwi.unblock.proxy.activity.splash.SplashActivity;
import kiwi.unblock.proxy.activity.update.UpdateActivity;
import kiwi.unblock.proxy.common.OpenVPNWrapperService;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.SessionModel;
import kiwi.unblock.proxy.model.UserSessionModel;
import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * HomeActivity as Splash leaves it on a first start (offline, Remote Config servers, a signed-in user).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The shadow of this application holds granted permissions and the queues of started
     * activities and services that the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller that launch() built, kept so finishPosted() can pause, stop and destroy
     * each one after the test.
     */
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    /**
     * Runs before each test so every test begins with the same signed-in, offline state whatever
     * the last test left in the prefs and static models.
     */
    @Before
    public void user() {
        PrefsHelper.putStringPref("PREF_ITEM_USER1", "{\"id\":5,\"fullname\":\"Ann\",\"loginType\":1,\"groupId\":1}");
        PrefsHelper.putStringPref("PREF_IP_LOCAL", "{\"query\":\"198.51.100.7\",\"countryCode\":\"VN\"}");
        AppSettingModel.resetValues();
        // Starting offline matters to the info test, which waits for this flag to turn true once
        // the backend answers.
        UserSessionModel.getInstance().setOnline(false);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // a device's package is signed; Robolectric's is not
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("00")};
    }

    /**
     * Runs what the test's last clicks posted: ButterKnife's click debounce is re-enabled by a post.
     */
    @After
    public void finishPosted() {
        // Idling first lets the debounce re-enable post run before the activities are torn down.
        idle();
        // a late network or timer callback must find no window to lay out after the test
        for (ActivityController<HomeActivity> home : homes) home.pause().stop().destroy();
    }

    /**
     * Starts the activity with no intent, as a plain launch would.
     */
    private HomeActivity launch() {
        return launch(null).get();
    }

    private ActivityController<HomeActivity> launch(Intent intent) {
        // setup() drives create, start, resume and visible; the idle that follows runs the work
        // those steps posted.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        homes.add(home);
        idle();
        return home;
    }

    private static void idle() {
        // Advances the main looper clock by 3 s, so tasks posted with delays up to that long run
        // now; later ones stay queued.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /**
     * Each call consumes one entry from the started-activity queue, so asserting twice reads two
     * different starts; it returns null when nothing was started.
     */
    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Reads the connection label that the tests compare with the home_connected and
     * home_not_connected strings.
     */
    private static String state(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tvConnectState)).getText().toString();
    }

    @Test
    public void pickedServerConnectsAfterPrivacyAndConsentAndDisconnectShowsTheSummary() throws Exception {
        HomeActivity home = launch();
        home.findViewById(R.id.lnlTabHome).performClick();
        idle();
        // The first server of the list is preselected when the VPN tab first shows.
        assertEquals("United States", ((TextView) home.findViewById(R.id.tvCountry)).getText().toString());
        home.findViewById(R.id.lnlCountry).performClick();
        IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ServerActivity.class.getName(), picker.intent.getComponent().getClassName());

        // A non-null prepare result means the system still wants VPN consent, so connecting has to
        // go through the consent screen.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        // Index 1 of the Remote Config list is the server that later shows as Germany with
        // location DE.
        Intent germany = new Intent().putExtra("ITEM_SERVER", RemoteConfigModel.getInstance().getListServer().get(1));
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, germany);
        idle();
        assertEquals("Germany", ((TextView) home.findViewById(R.id.tvCountry)).getText().toString());
        // First use: the privacy screen comes before the system's VPN consent.
        IntentForResult privacy = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PrivacyFirstActivity.class.getName(), privacy.intent.getComponent().getClassName());
        PrivacyFirstActivity accept = Robolectric.buildActivity(PrivacyFirstActivity.class, privacy.intent).setup().get();
        accept.findViewById(R.id.tvAccept).performClick();
        // Hands the privacy screen's own result code and intent back to home, as the system would
        // when that screen finishes.
        shadowOf(home).receiveResult(privacy.intent, shadowOf(accept).getResultCode(), shadowOf(accept).getResultIntent());
        idle();
        IntentForResult consent = shadowOf(home).getNextStartedActivityForResult();
        // 123 is the request code home uses for the system consent screen.
        assertEquals(123, consent.requestCode);
        // After consent, prepare returns null so the connect step goes ahead without asking again.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, null);
        idle();

        Intent service = shadowOf(app).getNextStartedService();
        // Skips started services that have no component or do carry an action, stopping at the
        // first explicit, action-less start; if none exists the queue returns null and the loop
        // throws.
        while (service.getComponent() == null || service.getAction() != null) {
            service = shadowOf(app).getNextStartedService();
        }
        // Robolectric does not run services from startService, so the test creates the service
        // itself and delivers the start command.
        Robolectric.buildService(OpenVPNWrapperService.class, service).create().startCommand(0, 1);
        idle();
        assertEquals(home.getString(R.string.home_connected), state(home));

        // A session of more than 5 s ends on the summary screen.
        Thread.sleep(6000);
        home.findViewById(R.id.imgStateConnection).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDisconnect).performClick();
        idle();
        assertEquals(home.getString(R.string.home_not_connected), state(home));
        Intent summary = shadowOf(app).getNextStartedActivity();
        assertEquals(SummaryResultActivity.class.getName(), summary.getComponent().getClassName());
        SessionModel session = (SessionModel) summary.getSerializableExtra("Session");
        assertEquals("DE", session.getServerLocation());
        // The connected time counts whole hours past a day.
        session.setConnectedTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        SummaryResultActivity result = Robolectric.buildActivity(SummaryResultActivity.class, summary.putExtra("Session", session)).setup().get();
        assertEquals("25:00", ((TextView) result.findViewById(R.id.tvTotalTime)).getText().toString().substring(0, 5));
    }

    @Test
    public void ratingOnTheSecondLaunchAndUpdateWhenTheServerNamesANewerVersion() {
        // the backend's app setting, as ServerPresenter stores it
        PrefsHelper.putStringPref("PREF_APP_SETTING", "{\"androidVersion\":95}");
        // With this count stored, the first launch below shows neither the dialog nor the update
        // screen, and the second launch shows both.
        PrefsHelper.putIntPref("PREF_COUNT_UPDATE", 4);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started());

        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(UpdateActivity.class.getName(), started());
    }

    @Test
    public void forcedUpdateCannotBeLeftWithBack() {
        PrefsHelper.putStringPref("PREF_APP_SETTING", "{\"androidForceUpdate\":95}");
        launch();
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        // Back is sent through the dispatcher so any registered callback sees it; a forced update
        // must swallow it and stay open.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void tabsSwitchPagesAndBackAsksBeforeLeaving() {
        HomeActivity home = launch();
        home.findViewById(R.id.lnlTabWallet).performClick();
        // The wallet tab is page 2 of the pager.
        assertEquals(2, home.viewPager.getCurrentItem());
        home.getOnBackPressedDispatcher().onBackPressed();
        // The leave dialog's confirm view has the tvDisconnect id, the same id the disconnect
        // dialog uses.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDisconnect).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rewardVideoWithoutAnAdAddsPointsThenWaitsOutTheCooldown() {
        HomeActivity home = launch();
        home.findViewById(R.id.lnlTabWallet).performClick();
        idle();
        home.findViewById(R.id.lnlRewardVideo).performClick();
        idle();
        // Points live in the static AdGate, so the value is read after the click instead of
        // compared with a fixed total.
        long points = AdGate.getPoints();
        assertTrue(points >= 250 + 50);
        assertEquals("" + points, ((TextView) home.findViewById(R.id.tvCurrentPoint)).getText().toString());

        // A second tap inside the cooldown leaves the points unchanged and shows the countdown
        // instead.
        home.findViewById(R.id.lnlRewardVideo).performClick();
        assertEquals(points, AdGate.getPoints());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvRewardVideoCountDown).getVisibility());
    }

    @Test
    public void signOutAfterConfirmRestartsFromSplash() {
        HomeActivity home = launch();
        home.findViewById(R.id.lnlTabUser).performClick();
        idle();
        home.findViewById(R.id.tvSignOut).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The default is also empty, so this passes whether the user pref was removed or blanked.
        assertEquals("", PrefsHelper.getStringPref("PREF_ITEM_USER1", ""));
        assertTrue(home.isFinishing());
        assertEquals(SplashActivity.class.getName(), started());
    }

    @Test
    public void sharedTextAndOpenedLinksLoadInTheBrowserTab() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "kiwi browser");
        ActivityController<HomeActivity> home = launch(share);
        EditText address = home.get().findViewById(R.id.edtSearchURL);
        // Shared plain text becomes a Google search with the space encoded as %20.
        assertEquals("https://www.google.com/search?q=kiwi%20browser", address.getText().toString());
        // The link arrives through onNewIntent on the same controller and must replace the address
        // in the already open browser tab.
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/kiwi")));
        idle();
        assertEquals("https://127.0.0.1/kiwi", address.getText().toString());
    }

    @Test
    public void aTimedOutConnectionStopsAndOffersTheNextServerOfTheGroupThenAPremiumOne() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        HomeActivity home = launch();
        home.findViewById(R.id.lnlTabHome).performClick();
        idle();
        // the server cache as the backend fills it: two servers of the picked one's group
        ServerModel first = RemoteConfigModel.getInstance().getListServer().get(0);
        // A Gson round trip gives a separate copy, so setting Boston on it leaves the first server
        // unchanged.
        ServerModel next = new Gson().fromJson(new Gson().toJson(first), ServerModel.class);
        next.setCity("Boston");
        PrefsHelper.putStringPref("LIST_SERVER", "{\"data\":" + new Gson().toJson(Arrays.asList(first, next)) + "}");
        home.findViewById(R.id.lnlCountry).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("ITEM_SERVER", first));
        idle();
        HomeFragment vpn = home.homeFragment;
        // The first pass accepts the offered server and expects Boston to be picked. The second
        // pass, where that group has no other server left, declines the offer, which leads to the
        // premium picker.
        for (String pick : new String[]{"Boston", null}) {
            assertTrue(vpn.connectStartTime != 0);
            // The nonzero check shows a connection attempt began; moving its start time back to 1
            // makes it look long overdue, so the time-out fires.
            vpn.connectStartTime = 1;
            // Waits until the retry AlertDialog is shown before reading the label and pressing a
            // button.
            Taps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(home.getString(R.string.home_not_connected), state(home));
            AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
            retry.getButton(pick != null ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            if (pick != null) assertEquals(pick, vpn.selectedServer.getCity());
        }
        IntentForResult premium = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ServerActivity.class.getName(), premium.intent.getComponent().getClassName());
        // 3234 is the request code home uses when it opens the server list for a premium server.
        assertEquals(3234, premium.requestCode);
    }

    /**
     * Clicks a view, runs what the click posted, and returns the newest dialog as an AlertDialog.
     */
    private static AlertDialog tap(View view) {
        view.performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void infoOffersTheLiteVersionOfflineWhoseRetryFetchesTheAppSettingThenShowsItsUpdateAndWarning() throws Exception {
        // the backend names a newer version and has a warning message; its host is down at first
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), UTF_8)).getAsJsonObject();
        data.getAsJsonObject("appSetting").addProperty("androidVersion", 95);
        data.getAsJsonObject("appSetting").addProperty("androidMsgWarring", "Servers in maintenance");
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes(UTF_8));
        // Port 0 takes a free port. The server is stopped at once so its URL is known while the
        // host is down, then it is restarted later on that same port.
        BackendServer backend = new BackendServer(0, file).start();
        String url = backend.url();
        backend.stop();
        PrefsHelper.putStringPref("PREF_DOMAIN", url);
        // Reset after the domain pref changes, before home starts making backend calls.
        BaseService.reset();
        HomeActivity home = launch();
        home.findViewById(R.id.lnlTabHome).performClick();
        idle();
        TextView info = home.findViewById(R.id.tvInfo);
        assertEquals(home.getString(R.string.lite_version_subtitle), info.getText().toString());
        AlertDialog lite = tap(info);
        assertEquals(home.getString(R.string.lite_version_subtitle), ((TextView) lite.findViewById(android.R.id.message)).getText().toString());

        backend = new BackendServer(URI.create(url).getPort(), file).start();
        // The negative button of the lite dialog is the retry that fetches the app setting again.
        lite.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Taps.waitFor(() -> UserSessionModel.getInstance().isOnline());
        // Once online, the info line shows the update message of the fetched setting.
        assertEquals(AppSettingModel.getInstance().getAndroidMsgUpdate(), info.getText().toString());
        tap(info).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the store page for this package through a market link.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        // a warning switched on in Remote Config shows the backend's message when its own is empty
        RemoteConfigModel.getInstance().getAppSettingRemoteModel().setAndroidMsgWarringEnable(1);
        // The finally block switches the Remote Config warning back off and stops the server, so
        // neither the flag nor the port leaks into later tests.
        try {
            assertEquals("Servers in maintenance", ((TextView) tap(info).findViewById(android.R.id.message)).getText().toString());
        } finally {
            RemoteConfigModel.getInstance().getAppSettingRemoteModel().setAndroidMsgWarringEnable(0);
            backend.stop();
        }
    }
}
