/*
 * Only the first remote is ever used, and no failure or reconnect is reported; the levels follow
 * fixed timers half a second apart, with no real handshake.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import profile.ProfileConfig;

/**
 * Stand-in for the OpenVPN core's VPN service (the core is a device library that no registry
 * serves; no tunnel is built here). Started, it asks the subclass for a profile and reports,
 * through VpnStatus, the start, the wait for the first remote, the connection and then every
 * two seconds the device's bytes in and out since the start. The action PAUSE_VPN, a
 * VpnStatus.disconnect() or the service's end stops the connection with LEVEL_NOTCONNECTED.
 */
public class OpenVPNService extends VpnService implements VpnStatus.StateListener, VpnStatus.ByteCountListener {
    public static final String PAUSE_VPN = "de.blinkt.openvpn.PAUSE_VPN";
    private static final long STEP_MILLIS = 500;
    private static final long BYTE_COUNT_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProfileConfig profile;
    private long startIn;
    private long startOut;

    /** True when there is nothing to connect to, so no profile is asked for. */
    protected boolean isProfileMissing() {
        return false;
    }

    /** The profile to connect with, or null. */
    public ProfileConfig getProfile() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        endConnection();
        if (intent != null && PAUSE_VPN.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        ProfileConfig next = isProfileMissing() ? null : getProfile();
        if (next == null) {
            VpnStatus.updateStateString("NOPROCESS", "no profile", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
            return START_NOT_STICKY;
        }
        profile = next;
        VpnStatus.runningService = this;
        ProfileConfig.Connection remote = next.connections.get(0);
        VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "", 0, ConnectionStatus.LEVEL_START);
        handler.postDelayed(() -> VpnStatus.updateStateString("WAIT", remote.host + ":" + remote.port,
                0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET), STEP_MILLIS);
        handler.postDelayed(() -> {
            // These are device-wide totals, so the reported bytes include every app's traffic, not
            // only the tunnel's as in the OpenVPN core.
            startIn = Math.max(0, TrafficStats.getTotalRxBytes());
            startOut = Math.max(0, TrafficStats.getTotalTxBytes());
            VpnStatus.updateStateString("CONNECTED", "SUCCESS," + remote.host, 0, ConnectionStatus.LEVEL_CONNECTED);
            handler.postDelayed(byteCount, BYTE_COUNT_MILLIS);
        }, 2 * STEP_MILLIS);
        return START_STICKY;
    }

    private final Runnable byteCount = new Runnable() {
        @Override
        public void run() {
            VpnStatus.updateByteCount(Math.max(0, TrafficStats.getTotalRxBytes() - startIn),
                    Math.max(0, TrafficStats.getTotalTxBytes() - startOut));
            handler.postDelayed(this, BYTE_COUNT_MILLIS);
        }
    };

    /** Stops the running connection, if any, and reports it. */
    void endConnection() {
        handler.removeCallbacksAndMessages(null);
        if (profile != null) {
            profile = null;
            if (VpnStatus.runningService == this) {
                VpnStatus.runningService = null;
            }
            VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
    }

    @Override
    public void onDestroy() {
        endConnection();
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
        super.onDestroy();
    }

    /**
     * This is empty, so no notification shows the state, unlike the OpenVPN core's service, which
     * keeps one in the foreground.
     */
    @Override
    public void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level, Intent intent) {
    }

    @Override
    public void setConnectedVPN(String uuid) {
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
    }
}
