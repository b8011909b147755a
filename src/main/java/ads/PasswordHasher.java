/*
 * Hashes with BaseKiwiEncrypt.sha256Hex, so the same password always gives the same digest for the
 * server to compare.
 */
package ads;

import kiwi.unblock.proxy.util.BaseKiwiEncrypt;

/**
 * The password sent at sign-in and registration is its SHA-256 hex digest, never the text itself.
 */
public class PasswordHasher {
    public static String hash(String password) {
        return BaseKiwiEncrypt.sha256Hex(password);
    }
}
