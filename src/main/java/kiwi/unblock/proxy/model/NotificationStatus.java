/*
 * Maps three notification states to the int codes 0, 1 and 2, read through getValues.
 */
package kiwi.unblock.proxy.model;

public enum NotificationStatus {
    DELETED(0),
    UNREAD(1),
    READ(2);

    private int values;

    NotificationStatus(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
