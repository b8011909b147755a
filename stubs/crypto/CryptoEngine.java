/*
 * Data encrypted in one process can't be decrypted in the next, because the alias map starts empty
 * on each run, unlike keys kept in the Android Keystore.
 */
package crypto;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the Keystore crypto library (not served; the Android Keystore is not available
 * off-device): AES/CBC with a software key made once per alias and kept for the process. Each
 * encryption uses a fresh IV, returned as the result's key.
 */
public class CryptoEngine {
    private static final Map<String, SecretKey> KEYS = new HashMap<>();
    private final SecretKey key;
    private final Cipher cipher;

    private CryptoEngine(SecretKey key, Cipher cipher) {
        this.key = key;
        this.cipher = cipher;
    }

    public EncryptResult encrypt(byte[] plain) throws GeneralSecurityException {
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return new EncryptResult(cipher.doFinal(plain), cipher.getIV());
    }

    public DecryptResult decrypt(byte[] encrypted, byte[] iv) throws GeneralSecurityException {
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        return new DecryptResult(cipher.doFinal(encrypted));
    }

    public static class Builder {
        private final String alias;
        private final CipherAlgorithm algorithm;

        public Builder(String alias, CipherAlgorithm algorithm) {
            this.alias = alias;
            this.algorithm = algorithm;
        }

        public CryptoEngine build() throws NoSuchAlgorithmException, NoSuchPaddingException {
            SecretKey key;
            synchronized (KEYS) {
                key = KEYS.get(alias);
                if (key == null) {
                    KeyGenerator generator = KeyGenerator.getInstance(algorithm.name());
                    generator.init(256);
                    key = generator.generateKey();
                    KEYS.put(alias, key);
                }
            }
            return new CryptoEngine(key, Cipher.getInstance(algorithm.name() + "/CBC/PKCS5Padding"));
        }
    }
}
