package kiwi.unblock.proxy.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import de.blinkt.openvpn.core.ConnectionStatus;

import ads.PrefsHelper;

import profile.ProfileConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.UserSessionModel;
import kiwi.unblock.proxy.util.BaseKiwiEncrypt;
import kiwi.unblock.proxy.util.BaseVoucherEncrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KiwiSDKTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
        PrefsHelper.initPrefs(app);
    }

    /** AES/CBC as BaseKiwiEncrypt.decrypt undoes it: a short key is padded with zeros to 16 bytes. */
    private static String encrypt(String plain, String key, String iv) throws Exception {
        byte[] keyBytes = Arrays.copyOf((key.length() < 16 ? key + "0000000000000000" : key).getBytes("UTF-8"), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.DEFAULT);
    }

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
    public void onlineServerIsDecryptedWithTheVoucherAndTheNativeKeys() throws Exception {
        UserSessionModel.getInstance().setOnline(true);
        KiwiSDK sdk = new KiwiSDK(null, null);
        BaseKiwiEncrypt kiwi = new BaseKiwiEncrypt();
        String secret = "s3cret";
        String voucher = encrypt(System.currentTimeMillis() / 1000 + secret, "7", new BaseVoucherEncrypt().ivTest());
        PrefsHelper.putStringPref("DATA_BLACK_FRIDAY", BaseVoucherEncrypt.encryptVoucher(voucher));
        ServerModel server = new ServerModel();
        server.setId(42);
        server.setCertificate("cert");
        server.setCountryName("Germany");
        String userKey = "42" + "tp" + kiwi.buildKey(sdk.defaultKey(), secret, secret + sdk.defaultKey()) + "cert";
        server.setUserName(encrypt("vpn-user", userKey, kiwi.iv()));
        server.setPassword(encrypt("vpn-pass", "vpn-user", kiwi.iv()));
        String config = Base64.encodeToString("remote de.vpn.example 443 tcp\nauth-user-pass\n".getBytes(), Base64.DEFAULT);
        server.setConfigData(encrypt(config, kiwi.decodeBase86x("vpn-user", "vpn-pass", "Base64.DEFAULT", "99940039"), kiwi.iv()));

        ProfileConfig profile = sdk.buildConfig(server);

        assertEquals("vpn-user", profile.username);
        assertEquals("vpn-pass", profile.password);
        assertEquals("de.vpn.example", profile.connections.get(0).host);
        assertFalse(profile.connections.get(0).udp);
    }

    @Test
    public void connectReportsConnectingThenConnectedAndPauseStopsTheService() {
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
