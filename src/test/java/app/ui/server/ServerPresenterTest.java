/*
 * Drives ServerPresenter through a recorded view in the order the VPN tab uses it, checking each
 * step against the local backend that BackendTestRule starts. The app-setting call comes first: it
 * sets the session online and stores its data before the server list is requested. The first free
 * server is given the package's certificate and sent for detail. The detail's user name is not the
 * plain one, and KiwiSDK.buildConfig turns that detail into a profile whose user name, password
 * and host are plain.
 */
package app.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.PrefsHelper;

import backend.BackendTestRule;
import backend.BackendTestRule.Recorder;

import kiwi.unblock.proxy.common.KiwiApplication;
import kiwi.unblock.proxy.common.KiwiSDK;
import kiwi.unblock.proxy.data.model.AppSettingRequest;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.ServerType;
import kiwi.unblock.proxy.model.UserSessionModel;
import kiwi.unblock.proxy.util.BaseKiwiEncrypt;

import profile.ProfileConfig;

/**
 * ServerPresenter against the backend stand-in, called in the order the VPN tab calls it: app
 * setting, server list, one server's detail, which KiwiSDK turns into the plain profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPresenterTest {
    /**
     * A new local backend for each test method, started before the test and stopped after it.
     */
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    @Test
    public void settingListAndDetailGiveTheServersPlainProfile() throws Exception {
        Recorder view = new Recorder();
        ServerPresenter presenter = new ServerPresenter(view.as(ServerView.class));
        // Starts offline, so the assertion after the app-setting call shows that the call is what
        // set the session online.
        UserSessionModel.getInstance().setOnline(false);

        presenter.fetchAppSetting(new AppSettingRequest());
        view.await("showAppSetting");
        assertTrue(UserSessionModel.getInstance().isOnline());
        assertFalse(PrefsHelper.getStringPref("DATA_BLACK_FRIDAY", "").isEmpty());

        presenter.loadServerListWithDelay(true, ServerType.VPNGATE.getValues(), false);
        // await returns the callback's argument array, and the server list is its second argument.
        List<ServerModel> free = (List<ServerModel>) view.await("showServerList")[1];
        assertEquals(3, free.size());
        for (ServerModel server : free) {
            assertFalse(server.isPremium());
        }

        ServerModel chosen = free.get(0);
        // a device's package is signed; Robolectric's is not
        shadowOf(KiwiApplication.getInstance().getPackageManager()).getInternalMutablePackageInfo(KiwiApplication.getInstance().getPackageName())
                .signatures = new Signature[]{new Signature("30820122")};
        // The certificate is set on the chosen server before getServerDetail is handed that
        // server.
        chosen.setCertificate(BaseKiwiEncrypt.getCertificate(KiwiApplication.getInstance()));
        presenter.getServerDetail(chosen);
        ServerModel detail = (ServerModel) view.await("showServerDetail")[0];
        // The detail the view receives still differs from the plain user name; only buildConfig
        // below yields the plain credentials.
        assertNotEquals("free-us", detail.getUserName());

        // KiwiSDK is built with two nulls because only buildConfig is called on it.
        ProfileConfig profile = new KiwiSDK(null, null).buildConfig(detail);
        assertEquals("free-us", profile.username);
        assertEquals("free-us-pass", profile.password);
        assertEquals("us.vpn.example", profile.connections.get(0).host);
    }
}
