/*
 * Tests KiwiSDK's VPN setup from a server entry, its connect and pause round trip through
 * OpenVPNWrapperService, and that it does nothing for a server without config. In the round trip,
 * connect records a start request for the service, and the test builds the service from that
 * request and starts it. Listener callbacks collect states and byte counts while the looper
 * advances 4 s. pauseVpn then records a PAUSE_VPN request, which the test delivers to the same
 * service instance. The service must stop itself, and the backend rule must receive the session
 * record with its end time.
 */
package kiwi.unblock.proxy.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import de.blinkt.openvpn.core.ConnectionStatus;

import profile.ProfileConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.PrefsHelper;
import backend.BackendTestRule;
import com.google.gson.JsonObject;
import kiwi.unblock.proxy.activity.Taps;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.UserSessionModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KiwiSDKTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    @Test
    public void offlineServerBecomesAProfileWithItsRemoteUserAndPassword() {
        UserSessionModel.getInstance().setOnline(false);
        ServerModel server = RemoteConfigModel.getInstance().getListServer().get(0);

        // buildConfig needs neither an activity nor a listener. The host is built from the
        // lower-case country code, so "US" becomes "us.vpn.example", with the port fixed at 1194.
        ProfileConfig profile = new KiwiSDK(null, null).buildConfig(server);

        assertEquals(server.getCountryCode().toLowerCase() + ".vpn.example", profile.connections.get(0).host);
        assertEquals("1194", profile.connections.get(0).port);
        assertEquals(server.getUserName(), profile.username);
        assertEquals(server.getPassword(), profile.password);
        assertTrue(profile.authUserPass);
    }

    @Test
    public void connectReportsConnectingThenConnectedAndPauseStopsTheServiceAndSendsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the SDK a stored local IP record to work from, so no lookup is needed.
        PrefsHelper.putStringPref("PREF_IP_LOCAL", "{\"query\":\"198.51.100.7\",\"countryCode\":\"VN\"}");
        UserSessionModel.getInstance().setOnline(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ConnectionStatus> states = new ArrayList<>();
        // A one-element array lets the anonymous listener count the calls.
        long[] byteCounts = {0};
        KiwiSDK sdk = new KiwiSDK(activity, new VpnStateListener() {
            public void onConnecting() {
            }

            public void onByteCount(long diffOut, long diffIn, long totalOut, long totalIn) {
                byteCounts[0]++;
            }

            public void onStateChanged(ConnectionStatus status, String detail) {
                states.add(status);
            }

            public void onDisconnected() {
            }
        });
        sdk.registerListeners();
        // Drops whatever states registering reported, so that only states caused by connect are
        // compared.
        states.clear();

        ServerModel server = RemoteConfigModel.getInstance().getListServer().get(1);
        sdk.connect(server);
        // The service is started with flags 0 and start id 1. The pause request later uses start
        // id 2 on this same controller.
        ServiceController<OpenVPNWrapperService> service = Robolectric
                .buildService(OpenVPNWrapperService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // connected after 1 s, the first byte count 2 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(Arrays.asList(ConnectionStatus.LEVEL_START, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
                ConnectionStatus.LEVEL_CONNECTED), states);
        assertTrue(byteCounts[0] > 0);
        // isVpnRunning is static, so it reflects the service started above.
        assertTrue(KiwiSDK.isVpnRunning());
        // the ongoing status notification's channel lets it show
        String channel = shadowOf(service.get()).getLastForegroundNotification().getChannelId();
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, app.getSystemService(NotificationManager.class).getNotificationChannel(channel).getImportance());

        sdk.pauseVpn();
        Intent pause = shadowOf(app).getNextStartedService();
        // The search skips any queued service starts until it reaches the pause request.
        while (!"de.blinkt.openvpn.PAUSE_VPN".equals(pause.getAction())) {
            pause = shadowOf(app).getNextStartedService(); // the ad SDKs start their own services
        }
        service.withIntent(pause).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Listeners are removed only after idling, so the final NOTCONNECTED state has already
        // been recorded.
        sdk.unregisterListeners();

        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, states.get(states.size() - 1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(KiwiSDK.isVpnRunning());

        // the session record, sent on connect and again with its end time on the disconnect
        Taps.waitFor(() -> !backend.sessions().isEmpty() && backend.sessions().get(0).has("endTime"));
        // The first record is the session opened on connect, now carrying its end time.
        JsonObject session = backend.sessions().get(0);
        assertEquals(server.getCountryCode(), session.get("serverLocation").getAsString());
        assertTrue(session.get("connectedTime").getAsLong() > 0);
    }

    @Test
    public void aServerWithoutConfigStartsNoVpn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ServerModel is empty, with no config data, so connect records no service start.
        new KiwiSDK(activity, null).connect(new ServerModel());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
