package crypto;

/**
 * Stand-in for the Keystore crypto library's encrypt result: the cipher text and the IV that
 * decrypting it needs.
 */
public class EncryptResult {
    private final byte[] data;
    private final byte[] key;

    public EncryptResult(byte[] data, byte[] key) {
        this.data = data;
        this.key = key;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getKey() {
        return key;
    }
}
