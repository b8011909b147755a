/*
 * Maps three proxy modes to int codes; the code field is final.
 */
package kiwi.unblock.proxy.model;

public enum ProxyMode {
    ON(1),
    OFF(2),
    BYPASS(3);

    private final int values;

    ProxyMode(int value) {
        this.values = value;
    }

    public int getValues() {
        return values;
    }
}
