package kiwi.unblock.proxy.model;

/**
 * OTHER is -1 and ordinals are shifted by one, so compare by getValues().
 */
public enum ServerType {
    OTHER(-1),
    VPNGATE(0),
    MYSERVER(1),
    ANCHOR(2),
    SHADOWSOCKS(3),
    OPENVPN_SHADOWSOCKS(4),
    DEDICATED(5),
    OPENVPN(6);

    private final int values;

    ServerType(int value) {
        this.values = value;
    }

    public int getValues() {
        return values;
    }
}
