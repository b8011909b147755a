package de.blinkt.openvpn.core;

/**
 * Stand-in for the OpenVPN core's connection levels (the core is a device library that no
 * registry serves).
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NONETWORK,
    LEVEL_NOTCONNECTED,
    LEVEL_START,
    LEVEL_WAITING_FOR_USER_INPUT,
    UNKNOWN_LEVEL
}
