package kiwi.unblock.proxy.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import de.blinkt.openvpn.core.ConnectionStatus;

import profile.ProfileConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.UserSessionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KiwiSDKTest {
    @Test
    public void offlineServerBecomesAProfileWithItsRemoteUserAndPassword() {
        UserSessionModel.getInstance().setOnline(false);
        ServerModel server = RemoteConfigModel.getInstance().getListServer().get(0);

        ProfileConfig profile = new KiwiSDK(null, null).buildConfig(server);

        assertEquals(server.getCountryCode().toLowerCase() + ".vpn.example", profile.connections.get(0).host);
        assertEquals("1194", profile.connections.get(0).port);
        assertEquals(server.getUserName(), profile.username);
        assertEquals(server.getPassword(), profile.password);
        assertTrue(profile.authUserPass);
    }

    @Test
    public void connectReportsConnectingThenConnectedAndPauseStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        UserSessionModel.getInstance().setOnline(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ConnectionStatus> states = new ArrayList<>();
        long[] byteCounts = {0};
        KiwiSDK sdk = new KiwiSDK(activity, new VpnStateListener() {
            public void onConnecting() {
            }

            public void onByteCount(long totalIn, long totalOut, long speedIn, long speedOut) {
                byteCounts[0]++;
            }

            public void onStateChanged(ConnectionStatus status, String detail) {
                states.add(status);
            }

            public void onDisconnected() {
            }
        });
        sdk.registerListeners();
        states.clear();

        sdk.connect(RemoteConfigModel.getInstance().getListServer().get(1));
        ServiceController<OpenVPNWrapperService> service = Robolectric
                .buildService(OpenVPNWrapperService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(Arrays.asList(ConnectionStatus.LEVEL_START, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
                ConnectionStatus.LEVEL_CONNECTED), states);
        assertTrue(byteCounts[0] > 0);
        assertTrue(KiwiSDK.isVpnRunning());

        sdk.pauseVpn();
        Intent pause = shadowOf(app).getNextStartedService();
        service.withIntent(pause).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        sdk.unregisterListeners();

        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, states.get(states.size() - 1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(KiwiSDK.isVpnRunning());
    }
}
