package crypto;

/**
 * Stand-in for the Keystore crypto library's decrypt result: the plain bytes.
 */
public class DecryptResult {
    private final byte[] data;

    public DecryptResult(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
