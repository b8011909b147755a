package de.blinkt.openvpn.core;

import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the OpenVPN core's status hub (the core is a device library that no registry
 * serves): keeps the last state and byte counts of the connection and hands them to the
 * registered listeners; a new state listener is told the current state at once.
 */
public class VpnStatus {
    private static final String TAG = "VpnStatus";
    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static long lastIn;
    private static long lastOut;
    /** The service whose connection runs now, if any. */
    static OpenVPNService runningService;

    public interface StateListener {
        void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    public static void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
            listener.updateState(lastState, lastMessage, lastResId, lastLevel, null);
        }
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * A new listener waits for the next update, while the OpenVPN core tells it the last counts at
     * once.
     */
    public static void addByteCountListener(ByteCountListener listener) {
        if (!byteCountListeners.contains(listener)) {
            byteCountListeners.add(listener);
        }
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static void updateStateString(String state, String message, int resId, ConnectionStatus level) {
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        lastLevel = level;
        if (level == ConnectionStatus.LEVEL_START) {
            // a new connection counts its bytes from zero
            lastIn = 0;
            lastOut = 0;
        }
        Log.i(TAG, state + " " + message + " " + level);
        for (StateListener listener : stateListeners) {
            // Listeners always get a null intent here, even where the OpenVPN core would pass one.
            listener.updateState(state, message, resId, level, null);
        }
    }

    public static void updateByteCount(long in, long out) {
        long diffIn = in - lastIn;
        long diffOut = out - lastOut;
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }

    public static boolean isVPNActive() {
        return lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED && lastLevel != ConnectionStatus.LEVEL_VPNPAUSED;
    }

    /** Ends the running connection, if any; the service reports LEVEL_NOTCONNECTED. */
    public static void disconnect() {
        if (runningService != null) {
            runningService.endConnection();
        }
    }

    /**
     * The message is written only to logcat, and no log history is kept for log listeners as in
     * the OpenVPN core.
     */
    public static void logError(String message) {
        Log.e(TAG, message);
    }

    /**
     * Only the resource number is logged, not its text, while the OpenVPN core keeps a localized
     * entry in its log buffer.
     */
    public static void logError(int resId) {
        Log.e(TAG, "error, message resource " + resId);
    }
}
