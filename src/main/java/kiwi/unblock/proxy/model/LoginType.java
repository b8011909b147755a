/*
 * Maps each login method to a distinct int code, which getValues returns.
 */
package kiwi.unblock.proxy.model;

public enum LoginType {
    EMAIL(1),
    GOOGLE(2),
    FACEBOOK(3),
    GUEST(4);

    private int values;

    LoginType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
