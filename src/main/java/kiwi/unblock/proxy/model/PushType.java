/*
 * Maps push kinds to the consecutive int codes 1 through 8, one per constant, read through
 * getValues.
 */
package kiwi.unblock.proxy.model;

public enum PushType {
    INSTALL_APP(1),
    OPEN_APP(2),
    OPEN_WEB(3),
    UPDATE(4),
    NEW_POST(5),
    NEW_COMMENT(6),
    REDEEM_CODE(7),
    OPEN_WEBSITE_IN_APP(8);

    private int values;

    PushType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
