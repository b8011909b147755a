package crypto;

/**
 * Stand-in for the Keystore crypto library's cipher choice (the library is not served).
 */
public enum CipherAlgorithm {
    AES
}
