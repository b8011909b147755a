package levels;

/**
 * Error correction level.
 */
public enum Level {

    /**
     * Values differ from declaration order; BY_VALUE lists the constants so that each array index
     * equals that constant's value.
     */
    L(1),
    M(0),
    Q(3),
    H(2);

    // Levels indexed by their value
    private static final Level[] BY_VALUE = {M, L, H, Q};

    private final int value;

    private Level(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
