/*
 * Tests AppModeActivity, the screen that lists installed apps requesting the INTERNET permission
 * and stores which of them the VPN should route. Packages are installed into Robolectric's package
 * manager, and the activity is opened and polled until its app list loads. Taps then change the
 * mode and the selection. Leaving with back stores PREF_APP_VPN_MODE and PREF_LIST_APP_VPN_MODE,
 * which a second open reads back. KiwiSDK.connect then leads to an OpenVPNWrapperService profile
 * limited to the chosen packages.
 */
package kiwi.unblock.proxy.activity.appmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.PrefsHelper;
import kiwi.unblock.proxy.common.KiwiSDK;
import kiwi.unblock.proxy.common.OpenVPNWrapperService;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.UserSessionModel;
import profile.ProfileConfig;
import kiwi.unblock.proxy.model.ProxyMode;
import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

@RunWith(RobolectricTestRunner.class)
public class AppModeActivityTest {

    /**
     * Registers a package whose requested permissions decide whether the screen lists it; the
     * label fields are simply set to the package name.
     */
    private static void install(String name, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.name = name;
        info.requestedPermissions = permissions;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static AppModeActivity open() throws InterruptedException {
        AppModeActivity activity = Robolectric.buildActivity(AppModeActivity.class).setup().get();
        // The list loads asynchronously, so this polls up to 200 times at 10 ms, running the
        // looper on each pass. After about 2 s it returns even if the list is still empty, and the
        // test's assertions then report the failure.
        for (int i = 0; i < 200 && activity.allApps.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void listsInternetAppsKeepsTheChosenModeAndAppsAndTheVpnRoutesThem() throws Exception {
        PrefsHelper.putStringPref("PREF_ITEM_USER1", "{\"id\":1}");
        install("com.b.browser", "android.permission.INTERNET");
        install("com.a.chat", "android.permission.CAMERA", "android.permission.INTERNET");
        install("com.c.notes", "android.permission.CAMERA");

        AppModeActivity activity = open();
        // Only the two apps with INTERNET are listed, and com.a.chat comes before com.b.browser
        // although it was installed later, so rows are ordered by name.
        assertEquals(2, activity.visibleApps.size());
        assertEquals("com.a.chat", activity.visibleApps.get(0).getPackname());
        activity.findViewById(R.id.proxyOn).performClick();
        // The RecyclerView is measured and laid out by hand at 1080 by 1920, so
        // findViewHolderForAdapterPosition has bound rows to return.
        activity.recyclerViewProxy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerViewProxy.layout(0, 0, 1080, 1920);
        // Position 1 is com.b.browser, the second row in name order.
        activity.recyclerViewProxy.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());

        activity = open();
        // The mode read here was stored when the screen was left with the back button above.
        assertEquals(ProxyMode.ON.getValues(), PrefsHelper.getIntPref("PREF_APP_VPN_MODE", 0));
        assertTrue(((RadioButton) activity.findViewById(R.id.proxyOn)).isChecked());
        // After reopening, com.b.browser is first even though com.a.chat sorts before it, so a
        // selected app is listed ahead of the others.
        assertEquals("com.b.browser", activity.visibleApps.get(0).getPackname());
        assertTrue(activity.visibleApps.get(0).isSelected());

        // the VPN service's profile routes only the chosen app
        UserSessionModel.getInstance().setOnline(false);
        // Connects to index 1 of the remote server list. The profile is read from a newly created
        // OpenVPNWrapperService, so the chosen packages must reach the service and not only this
        // activity.
        new KiwiSDK(activity, null).connect(RemoteConfigModel.getInstance().getListServer().get(1));
        ProfileConfig profile = Robolectric.buildService(OpenVPNWrapperService.class).create().get().getProfile();
        assertFalse(profile.useAllApps);
        assertEquals(Collections.singleton("com.b.browser"), profile.appPackages);
    }

    /**
     * Opens with one saved app, com.b.browser, and the given mode already in preferences, as a
     * previous visit would leave them.
     */
    private static AppModeActivity openWithSaved(ProxyMode mode) throws InterruptedException {
        PrefsHelper.putStringPref("PREF_ITEM_USER1", "{\"id\":1}");
        install("com.b.browser", "android.permission.INTERNET");
        PrefsHelper.putIntPref("PREF_APP_VPN_MODE", mode.getValues());
        PrefsHelper.putStringPref("PREF_LIST_APP_VPN_MODE", "[{\"packname\":\"com.b.browser\"}]");
        return open();
    }

    @Test
    public void appsSavedWhileOffAreMarkedAgainWhenSwitchedOn() throws Exception {
        AppModeActivity activity = openWithSaved(ProxyMode.OFF);
        activity.findViewById(R.id.proxyOn).performClick();
        // Only com.b.browser is installed in this test, so index 0 is that app; switching on marks
        // its saved selection even though it was saved while the mode was OFF.
        assertTrue(activity.allApps.get(0).isSelected());
    }

    @Test
    public void switchingOffThenLeavingKeepsTheSavedApps() throws Exception {
        AppModeActivity activity = openWithSaved(ProxyMode.ON);
        activity.findViewById(R.id.proxyOff).performClick();
        activity.findViewById(R.id.imgBack).performClick();
        // Switching to OFF and then leaving must not clear the saved app list.
        assertTrue(PrefsHelper.getStringPref("PREF_LIST_APP_VPN_MODE", "").contains("com.b.browser"));
    }
}
