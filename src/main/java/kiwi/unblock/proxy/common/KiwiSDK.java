/*
 * Bridge between a screen and the VPN service: it starts, pauses and stops the service, passes
 * state and traffic callbacks from VpnStatus to a VpnStateListener on the UI thread, and builds
 * the connection profile from a ServerModel. The static encrypt and decrypt pair protects strings
 * kept in preferences. encrypt stores the key returned with each result, replacing the one before,
 * and decrypt uses whichever key was stored last. registerListeners and unregisterListeners add
 * and remove this object from VpnStatus. The native library supplies defaultKey, which buildConfig
 * mixes into the keys for a server's credentials.
 */
package kiwi.unblock.proxy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.PrefsHelper;

import crypto.CipherAlgorithm;
import crypto.CryptoEngine;
import crypto.DecryptResult;
import crypto.EncryptResult;

import profile.ProfileConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.NoSuchPaddingException;

import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.UserSessionModel;
import kiwi.unblock.proxy.util.BaseKiwiEncrypt;
import kiwi.unblock.proxy.util.BaseVoucherEncrypt;

public class KiwiSDK implements VpnStatus.StateListener, VpnStatus.ByteCountListener {

    static {
        // Loaded when the class is first used, before any call to defaultKey.
        System.loadLibrary("native-lib");
    }
    public native String defaultKey();

    /**
     * May be null, as the service creates the SDK with no listener; every callback checks it
     * first.
     */
    VpnStateListener listener;
    public Activity activity;
    BaseKiwiEncrypt kiwiEncrypt;
    BaseVoucherEncrypt voucherEncrypt;

    public KiwiSDK(Activity activity, VpnStateListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.kiwiEncrypt = new BaseKiwiEncrypt();
        this.voucherEncrypt = new BaseVoucherEncrypt();
    }

    /**
     * Base64-decodes the input and decrypts it with the stored key. Any failure is logged and
     * gives an empty string instead of an exception.
     */
    public static synchronized String decrypt(String data) {
        try {
            byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
            byte[] keyBytes = getStoredKey();
            DecryptResult decryptResult = createCipher().decrypt(dataBytes, keyBytes);
            // Uses the platform default charset, matching the getBytes call in encrypt.
            return new String(decryptResult.getData());
        } catch (Exception e) {
            DebugLog.logException(e);
            AnalyticsTracker.recordException(e);
            return "";
        }
    }

    /**
     * Encrypts, stores the key that came with the result, then returns the ciphertext as Base64.
     * Any exception gives an empty string.
     */
    public static synchronized String encrypt(String str) {
        try {
            final byte[] dataBytes = str.getBytes();
            final EncryptResult result = createCipher().encrypt(dataBytes);
            storeKey(result.getKey());
            // DEFAULT Base64 wraps long output with line breaks; decrypt decodes with the same
            // flag.
            return Base64.encodeToString(result.getData(), Base64.DEFAULT);
        } catch (Exception e) {
            DebugLog.logException(e);
            AnalyticsTracker.recordException(e);
            return "";
        }
    }

    public static synchronized CryptoEngine createCipher()
            throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            CertificateException, NoSuchPaddingException {
        return new CryptoEngine.Builder("da0x7fa5bbc0", CipherAlgorithm.AES).build();
    }

    /**
     * Reads the static flag the wrapper service sets when it reports the connected state.
     */
    public static boolean isVpnRunning() {
        return OpenVPNWrapperService.isConnected;
    }

    /**
     * Returns null while no key has been stored.
     */
    public static synchronized byte[] getStoredKey() {
        String data = PrefsHelper.getStringPref("YEZrXyxdxrhF", null);
        if (data != null)
            return Base64.decode(data, Base64.DEFAULT);
        return null;
    }

    public static synchronized void storeKey(byte[] key) {
        PrefsHelper.putStringPref("YEZrXyxdxrhF", Base64.encodeToString(key, Base64.DEFAULT));
    }

    /**
     * Saves the server first so the service can load it when it builds its profile, then starts
     * the service in the foreground on API 26 and later, where plain background starts can be
     * refused. onConnecting fires once the start request is made, not when a connection exists; a
     * failure to start reports onDisconnected instead.
     */
    private void startVpnService(Context context, ServerModel server) {
        try {
            OpenVPNWrapperService.saveServer(server);
            Intent intent = new Intent(context, OpenVPNWrapperService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            if(listener != null) {
                listener.onConnecting();
            }
        } catch (Exception e) {
            DebugLog.logWithMessage("kiwi", " ===== " + e.toString());
            if(listener != null) {
                listener.onDisconnected();
            }
        }
    }

    @Override
    public void setConnectedVPN(String uuid) {

    }

    @Override
    public void updateState(String status, String message, int resId, ConnectionStatus level, Intent intent) {
        if(listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(level, status);
                }
            });
        }
    }

    public void disconnectVpn() {
        VpnStatus.disconnect();
    }

    public long getConnectedSince() {
        return OpenVPNWrapperService.connectedSince;
    }

    /**
     * Only tells the listener about a not-connected state; it does not stop the service.
     */
    public void cancelConnection() {
        if(listener != null) {
            listener.onStateChanged(ConnectionStatus.LEVEL_NOTCONNECTED, "CANCEL BY USER");
        }
    }

    public void registerListeners() {
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
    }

    public void unregisterListeners() {
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
    }

    /**
     * For an online user, the server's user name, password and config are stored encrypted. A
     * voucher from preferences is decrypted twice and cut down to startDate; the server id, a
     * preference key, a key built from the native default key and startDate, and the server
     * certificate form the key for the user name. The decrypted user name is the key for the
     * password, and both together derive the key for the Base64 config. Otherwise the plain stored
     * values are used. Any failure returns null.
     */
    public ProfileConfig buildConfig(ServerModel selectedServer) {
        try {
            String user;
            String password;
            byte[] config;
            if(UserSessionModel.getInstance().isOnline()) {
                String data = BaseVoucherEncrypt.decryptVoucher(PrefsHelper.getStringPref("DATA_BLACK_FRIDAY", ""));
                data = voucherEncrypt.decrypt(data, "7");
                // The current Unix time in seconds is used only for its length: with 10 digits,
                // substring keeps the voucher text from its eleventh character on.
                String startDate = System.currentTimeMillis() / 1000 + "";
                startDate = data.substring(startDate.length());
                user = kiwiEncrypt.decrypt(selectedServer.getUserName(), (selectedServer.getId() + "").concat(PrefsHelper.getStringPref("key", "key")).concat(kiwiEncrypt.buildKey(defaultKey(), startDate, startDate + defaultKey())).concat(selectedServer.getCertificate()));
                // The password key is the decrypted user name, worked out again from the same
                // inputs as the line above.
                password = kiwiEncrypt.decrypt(selectedServer.getPassword(), kiwiEncrypt.decrypt(selectedServer.getUserName(), (selectedServer.getId() + "").concat(PrefsHelper.getStringPref("key", "key")).concat(kiwiEncrypt.buildKey(defaultKey(), startDate, startDate + defaultKey())).concat(selectedServer.getCertificate())));
                String cfg = kiwiEncrypt.decrypt(selectedServer.getConfigData(), kiwiEncrypt.decodeBase86x(user, password, "Base64.DEFAULT", "99940039"));
                config = Base64.decode(cfg, Base64.DEFAULT);
            } else {
                user = selectedServer.getUserName();
                password = selectedServer.getPassword();
                // Offline config is plain text, turned into bytes with the default charset.
                config = selectedServer.getConfigData().getBytes();
            }
            ConfigParser parser = new ConfigParser();
            InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(config));
            try {
                parser.parseConfig(reader);
                ProfileConfig profile = parser.convertProfile();
                // The parsed profile gets the server's country name and the credentials from
                // above, which are not part of the config text.
                profile.countryName = selectedServer.getCountryName();
                profile.username = user;
                profile.password = password;
                return profile;
            } catch (IOException | ConfigParser.ConfigParseError ice) {
                DebugLog.logWithMessage("kiwi", ice.toString());
                AnalyticsTracker.recordException(ice);
            }
        } catch (Exception e) {
            DebugLog.logWithMessage("kiwi", e.toString());
            AnalyticsTracker.recordException(e);
            // Any other failure, such as a decryption error, also logs an analytics event before
            // null is returned.
            AnalyticsTracker.logTrackedEvent(this.activity, "ErrorDecryptServer");
        }
        return null;
    }

    public void connect(ServerModel server) {

        // A server with no config data is rejected at once with onDisconnected and never reaches
        // the service.
        if (TextUtils.isEmpty(server.getConfigData())) {
            if (listener != null)
                listener.onDisconnected();
            return;
        }
        // Any current connection is dropped before the new server is saved and the service
        // started.
        disconnectVpn();
        startVpnService(activity, server);
    }

    /**
     * Disconnects, removes the encrypted server from preferences and sends the pause action to the
     * service. The static server copy held in the service class is left as it is.
     */
    public void pauseVpn() {
        disconnectVpn();
        Intent intent = new Intent(activity, OpenVPNWrapperService.class);
        intent.setAction("de.blinkt.openvpn.PAUSE_VPN");
        OpenVPNWrapperService.clearServerCache();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    /**
     * Forwarded only while the wrapper service reports a connection. The listener receives the
     * differences first, then the totals, each outgoing before incoming.
     */
    @Override
    public void updateByteCount(long inTotal, long outTotal, long inDiff, long outDiff) {
        if (listener != null) {
            if (isVpnRunning()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onByteCount(outDiff, inDiff, outTotal, inTotal);
                    }
                });
            }
        }
    }

}
