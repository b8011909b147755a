package kiwi.unblock.proxy.model;

/**
 * Single group, value 7; compare by getValues().
 */
public enum UserGroup {
    DEFAULT_USER(7);

    private int values;
    UserGroup(int values) {
        this.values= values;
    }

    public int getValues() {
        return values;
    }
}
