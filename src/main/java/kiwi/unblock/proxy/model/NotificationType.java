/*
 * Maps the two notification kinds to the int codes 8 and 9, read through getValues.
 */
package kiwi.unblock.proxy.model;

public enum NotificationType {
    ALERT_ALL_USER(8),
    TICKET(9);

    private int values;

    NotificationType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
