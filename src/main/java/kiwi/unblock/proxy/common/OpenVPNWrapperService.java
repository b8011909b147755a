/*
 * VPN service that gives the OpenVPN core a profile built from the server the app last saved, and
 * mirrors each connection state into static flags, an ongoing notification and the session log.
 * The server travels through saveServer, which keeps it in a static field and stores an encrypted
 * JSON copy in preferences; loadServer prefers the static copy and falls back to decrypting the
 * stored one when the field is empty. getProfile hands that server to KiwiSDK.buildConfig and then
 * applies per-app routing from the app mode preferences. The SDK instance and the notification
 * helper are created lazily in both onCreate and onStartCommand, before the base class runs.
 */
package kiwi.unblock.proxy.common;

import android.app.Notification;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.NotificationHelper;
import ads.PrefsHelper;

import profile.ProfileConfig;

import java.util.HashSet;
import java.util.List;

import kiwi.unblock.proxy.activity.home.HomeActivity;
import kiwi.unblock.proxy.model.AppInfoModel;
import kiwi.unblock.proxy.model.ProxyMode;
import kiwi.unblock.proxy.model.ServerModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class OpenVPNWrapperService extends OpenVPNService {
    /**
     * Wall-clock milliseconds of the latest report of the connected state, used as the
     * notification time and read by KiwiSDK.getConnectedSince. It keeps its value after a
     * disconnect.
     */
    public static long connectedSince = 0;

    NotificationHelper notificationHelper;
    KiwiSDK kiwiSDK;
    String channelTitle = "Kiwi VPN";
    Gson gson = new Gson();
    /**
     * True only while the latest reported state is LEVEL_CONNECTED; onDestroy also clears it.
     */
    public static boolean isConnected = false;
    /**
     * Time of the last traffic-driven notification refresh, used to hold those refreshes to one
     * per 10 seconds.
     */
    long lastTrafficNotify = 0;

    /**
     * Shared by saveServer, loadServer and the notifications; once set, loadServer returns it
     * without reading preferences.
     */
    private static ServerModel cachedServer;

    @Override
    protected boolean isProfileMissing() {
        // Only checks that a server can be loaded; credential decryption happens later in
        // getProfile, which can still return null.
        return loadServer() == null;
    }

    private void logProfileNull() {
        AnalyticsTracker.logTrackedEvent(this, "getProfileNull");
    }

    @Override
    public ProfileConfig getProfile() {
        try {
            ServerModel selectedServer = loadServer();
            // buildConfig returns null on any decode or parse failure; applyAppRouting ignores
            // null, and the check below only logs it.
            ProfileConfig profileConf = kiwiSDK.buildConfig(selectedServer);
            applyAppRouting(profileConf);
            if(profileConf == null) {
                logProfileNull();
            }
            return profileConf;
        } catch (Exception ex) {
            DebugLog.logException(ex);
            AnalyticsTracker.recordException(ex);
            // Drops the server, in memory and in preferences, after an unexpected error, so the
            // next attempt does not load it again.
            cachedServer = null;
            clearServerCache();
            logProfileNull();
        }
        return null;
    }

    public static void clearServerCache(){
        PrefsHelper.removePref("DATA_SERVER_ENCRYPT");
    }

    /**
     * Returns the static copy when there is one. Otherwise it decrypts the stored copy and caches
     * the result. An empty or undecryptable copy makes KiwiSDK.decrypt return an empty string,
     * which Gson parses to null, so null is returned.
     */
    private ServerModel loadServer() {
        if(cachedServer != null){
            DebugLog.logDebug("getServerFromCache");
            return cachedServer;
        }else {
            try {
                DebugLog.logDebug("getServerFromStorage");
                AnalyticsTracker.logTrackedEvent(this, "getServerFromStorage");
                String encryptServer = PrefsHelper.getStringPref("DATA_SERVER_ENCRYPT", "");
                String serverData = KiwiSDK.decrypt(encryptServer);
                ServerModel server = gson.fromJson(serverData, ServerModel.class);
                cachedServer = server;
                return server;
            } catch (Exception ex) {
                DebugLog.logException(ex);
                AnalyticsTracker.recordException(ex);
            }
            return null;
        }
    }

    @Override
    public void updateState(String state, String logMessage, int localizedResId, ConnectionStatus connectionStatus, Intent intent) {
        // Every state other than connected clears isConnected, and each connected report moves
        // connectedSince to now.
        if(connectionStatus == ConnectionStatus.LEVEL_CONNECTED){
            isConnected = true;
            connectedSince = System.currentTimeMillis();
        } else {
            isConnected = false;
        }
        updateNotification(state, connectionStatus);
        // The notification and session log are updated before the base class handles the state.
        SessionManager.getInstance().appendLog(state +" - "+logMessage+" - "+connectionStatus);
        super.updateState(state, logMessage, localizedResId, connectionStatus, intent);
    }

    /**
     * Chooses the notification text from the state, and shows nothing when the status string is
     * null. A not-connected state shows a notification and ends the session only while a session
     * exists, so repeated disconnect reports end it once. LEVEL_START loads the server and starts
     * a session.
     */
    private void updateNotification(String status, ConnectionStatus connectionStatus) {
        if(status != null) {
            switch (connectionStatus) {
                case LEVEL_NONETWORK:
                    showNotification(channelTitle, getString(R.string.wating_network_notification), new Intent(this, HomeActivity.class), connectedSince);
                    break;
                case LEVEL_CONNECTING_SERVER_REPLIED:
                    // The same server-replied level covers first connection and reconnection; the
                    // status string tells them apart.
                    if (status.equalsIgnoreCase("RECONNECTING")) {
                        showNotification(channelTitle, getString(R.string.reconnecting3dot), new Intent(this, HomeActivity.class), connectedSince);
                    } else {
                        showNotification(channelTitle, getString(R.string.connecting3dot), new Intent(this, HomeActivity.class), connectedSince);
                    }
                    break;
                case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                    showNotification(channelTitle, getString(R.string.connecting3dot), new Intent(this, HomeActivity.class), connectedSince);
                    break;
                case LEVEL_NOTCONNECTED:
                    if (SessionManager.getInstance().session != null) {
                        showNotification(channelTitle, getString(R.string.disconnected_notification), new Intent(this, HomeActivity.class), connectedSince);
                        SessionManager.getInstance().endSession();
                    }
                    break;
                case LEVEL_CONNECTED:
                    // Names the trimmed country when a server is cached, else shows a generic
                    // connected text.
                    showNotification(channelTitle, cachedServer != null ? getString(R.string.notifcation_title_connected, cachedServer.getCountryName().trim()) : getString(R.string.connected_notifitication), new Intent(this, HomeActivity.class), connectedSince);
                    SessionManager.getInstance().markConnected();
                    break;
                case LEVEL_START:
                    showNotification(channelTitle, getString(R.string.connecting3dot), new Intent(this, HomeActivity.class), connectedSince);
                    try {
                        ServerModel server = loadServer();
                        SessionManager.getInstance().startSession(server);
                    } catch (Exception ex) {
                        DebugLog.logException(ex);
                        AnalyticsTracker.recordException(ex);
                    }
                    break;
                default:
                    showNotification(channelTitle, getString(R.string.wating3dot), new Intent(this, HomeActivity.class), connectedSince);
                    break;
            }
        }

    }

    @Override
    public void onCreate() {
        ensureKiwiSDK();
        initHelpers();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        isConnected = false;
        // Uses the helper prepared in onCreate.
        NotificationHelper.cancelNotification(this, notificationHelper.requestCode);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The setup calls only create what is still missing, so repeating them here does no harm.
        ensureKiwiSDK();
        initHelpers();

        Intent notifyIntent = new Intent(this, HomeActivity.class);
        Notification notification = notificationHelper.buildOngoingNotification(channelTitle, getString(R.string.wating3dot), notifyIntent, connectedSince);
        // Goes to the foreground with a waiting notification before the base class handles the
        // intent, as a service started with startForegroundService must do promptly.
        startForeground(notificationHelper.requestCode, notification);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void showNotification(String title, String message, Intent onClickIntent, long whenMilis) {
        notificationHelper.showOngoingNotification(title, message, onClickIntent, whenMilis);
    }

    private void ensureKiwiSDK() {
        // Made with no activity and no listener; the service uses it to build profiles.
        if (kiwiSDK == null)
            kiwiSDK = new KiwiSDK(null,null);
    }

    private void initHelpers() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper(this);
            notificationHelper.createOngoingChannel();
        }
        // Preferences are initialised here if not yet done, since loadServer and the routing read
        // them.
        if(PrefsHelper.isNotInitialized()) {
            PrefsHelper.initPrefs(this);
        }
    }

    /**
     * Caches the server in memory and stores it as JSON encrypted by KiwiSDK.encrypt. If
     * encryption fails, an empty string is stored, which later loads as null.
     */
    public static void saveServer(ServerModel server){
        cachedServer = server;
        String jsonServer = new Gson().toJson(server);
        String encryptServer = KiwiSDK.encrypt(jsonServer);
        PrefsHelper.putStringPref("DATA_SERVER_ENCRYPT", encryptServer);
    }

    @Override
    public void updateByteCount(long inBytes, long outBytes, long inBytesDiff, long outBytesDiff) {
        // Only while connected and after more than 5000 bytes received: passes totals to the
        // session, outgoing first, and refreshes the notification at most every 10 seconds. A
        // report 12 s after the last refresh updates it; one 4 s after does not. The base class is
        // called in every case.
        if (isConnected) {
            if (inBytes > 5000) {
                SessionManager.getInstance().updateTraffic(outBytes, inBytes);

                if (System.currentTimeMillis() - lastTrafficNotify > 10 * 1000) {
                    lastTrafficNotify = System.currentTimeMillis();
                    showNotification(channelTitle, cachedServer != null ? getString(R.string.notifcation_title_connected, cachedServer.getCountryName().trim())
                            : getString(R.string.connected_notifitication), new Intent(this, HomeActivity.class), connectedSince);
                }
            }
        }

        super.updateByteCount(inBytes, outBytes, inBytesDiff, outBytesDiff);
    }

    /**
     * Turns the app mode preference into the profile's app list. OFF, or ON with an empty list,
     * routes all apps. ON with a list sets useAllApps false and collects the listed packages;
     * BYPASS keeps useAllApps true alongside them. A list that fails to parse is logged and leaves
     * the set empty.
     */
    private void applyAppRouting(ProfileConfig profileConf) {
        if (profileConf == null) {
            return;
        }
        // OFF is the default when the preference is unset.
        ProxyMode proxyMode = ProxyMode.OFF;
        int mode = PrefsHelper.getIntPref("PREF_APP_VPN_MODE", proxyMode.getValues());
        String listApps = PrefsHelper.getStringPref("PREF_LIST_APP_VPN_MODE", "");
        HashSet<String> listPackages = new HashSet<>();
        if (mode == proxyMode.getValues()) {
            profileConf.useAllApps = true;
        } else if (mode == ProxyMode.ON.getValues()) {
            if (listApps.isEmpty()) {
                profileConf.useAllApps = true;
            } else {
                try {
                    Gson gson = new Gson();
                    List<AppInfoModel> listPackageModels = gson.fromJson(listApps, new TypeToken<List<AppInfoModel>>() {
                    }.getType());
                    for (AppInfoModel app : listPackageModels) {
                        // Cleared only when the parsed list has an entry; an empty list leaves
                        // useAllApps at its existing value.
                        profileConf.useAllApps = false;
                        listPackages.add(app.getPackname());
                    }
                } catch (Exception e) {
                    VpnStatus.logError("This should not happen: " + e.getLocalizedMessage());
                }
            }
        } else if (mode == ProxyMode.BYPASS.getValues()) {
            profileConf.useAllApps = true;
            if (!listApps.isEmpty()) {
                try {
                    Gson gson = new Gson();
                    List<AppInfoModel> listPackageModels = gson.fromJson(listApps, new TypeToken<List<AppInfoModel>>() {
                    }.getType());
                    for (AppInfoModel app : listPackageModels) {
                        listPackages.add(app.getPackname());
                    }
                } catch (Exception e) {
                    VpnStatus.logError("This should not happen: " + e.getLocalizedMessage());
                }

            }
        }
        // Always replaces the profile's package set, with an empty set when no list was read.
        profileConf.appPackages = listPackages;
    }
}
