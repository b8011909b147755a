/*
 * Media player actions, each tied to a fixed int code from 0 to 5 that getValues returns.
 */
package kiwi.unblock.proxy.model;

public enum MediaPlayerActionType {
    UNKNOWN( 0),
    PLAY( 1),
    PAUSE( 2),
    META_DATA( 3),
    ACTIVE(4),
    DE_ACTIVE(5);

    private int values;

    MediaPlayerActionType(int val) {
        values = val;
    }

    public int getValues() {
        return values;
    }
}
