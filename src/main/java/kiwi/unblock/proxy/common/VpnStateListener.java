/*
 * Callbacks for VPN connecting, byte-count deltas and totals, state changes and disconnect.
 */
package kiwi.unblock.proxy.common;

import de.blinkt.openvpn.core.ConnectionStatus;

public interface VpnStateListener {
    void onConnecting();
    void onByteCount(long diffOut, long diffIn, long totalOut, long totalIn);
    void onStateChanged(ConnectionStatus status, String detail);
    void onDisconnected();
}
