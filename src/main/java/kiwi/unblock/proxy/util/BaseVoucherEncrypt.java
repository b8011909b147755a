/*
 * Encrypts and decrypts voucher strings with a CryptoEngine built from a fixed name and AES. The
 * key returned by each encryption is saved as Base64 in PreferenceStore, and decryptVoucher reads
 * that same entry back. A separate instance path performs AES-CBC decryption with an IV from the
 * native ivTest method. The static methods are synchronized on the class, so storing and loading
 * the key do not interleave across threads. decryptVoucher relies on encryptVoucher having stored
 * a key, and every encryption replaces that single stored key.
 */
package kiwi.unblock.proxy.util;

import android.util.Base64;

import ads.AppLog;
import app.ads.PreferenceStore;
import app.ads.AnalyticsHelper;

import crypto.CipherAlgorithm;
import crypto.CryptoEngine;
import crypto.DecryptResult;
import crypto.EncryptResult;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BaseVoucherEncrypt {
    static {
        System.loadLibrary("native-lib");
    }

    public synchronized static String decryptVoucher(String encryptedVoucher) {
        byte[] result = null;
        try {
            // get byte content of encrypted voucher
            byte[] encrypedVoucherBytes = Base64.decode(encryptedVoucher, Base64.DEFAULT);

            // get stored key
            byte[] storedKey = loadStoredKey();

            // use stored key to decrypt it
            CryptoEngine client = buildClient();
            // storedKey is null when nothing has been saved yet, because loadStoredKey returns
            // null in that case.
            DecryptResult decryptedVoucher = client.decrypt(encrypedVoucherBytes, storedKey);

            result = decryptedVoucher.getData();

            // Bytes become a String in the platform default charset, matching voucher.getBytes()
            // in encryptVoucher.
            return new String(result);
        } catch (Exception e) {
            // Any exception from decoding, key loading or decryption is logged and reported to
            // analytics, and the method falls through to return an empty string.
            AppLog.logError(e);
            AnalyticsHelper.logException(e);
        }

        return "";
    }

    public synchronized static String encryptVoucher(String voucher) {
        byte[] result = null;
        try {
            byte[] voucherBytes = voucher.getBytes();

            // use key, voucher bytes to encrypt it
            CryptoEngine client = buildClient();

            // The result carries both the ciphertext and the key used to make it. decryptVoucher
            // only ever decrypts with the key stored on the next line.
            EncryptResult encryptedVoucher = client.encrypt(voucherBytes);

            // store this secretKey
            storeKey(encryptedVoucher.getKey());

            result = encryptedVoucher.getData();

            // Base64.DEFAULT output can contain line breaks; Base64.decode in decryptVoucher
            // accepts them.
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            AppLog.logError(e);
            // On failure nothing is returned from the try block, so callers get an empty string.
            // If the exception came from storeKey, a key may already have been replaced.
            AnalyticsHelper.logException(e);
        }

        return "";
    }

    public synchronized static CryptoEngine buildClient() throws Exception {
        // A new engine is built on every call and nothing is cached, so both directions use the
        // same fixed builder arguments.
        return new CryptoEngine.Builder("fa5bbc0da0x7", CipherAlgorithm.AES).build();
    }

    public synchronized static byte[] loadStoredKey() {
        byte[] result = null;
        // Returns null when no key has been stored; otherwise returns the decoded bytes of the
        // saved key.
        String encodedKey = PreferenceStore.getString("xdxrhFYEZrXy", null);
        if (encodedKey != null) {
            result = Base64.decode(encodedKey, Base64.DEFAULT);
        }

        return result;
    }

    public synchronized static void storeKey(byte[] secretKey) {
        String encodedKey = Base64.encodeToString(secretKey, Base64.DEFAULT);
        // Writes to the same preference entry that loadStoredKey reads, overwriting any earlier
        // key.
        PreferenceStore.putString("xdxrhFYEZrXy", encodedKey);
    }

    private SecretKeySpec secretKey;
    private byte[] keyBytes;

    public String ivText = "iiiiiiiioooooooo";

    IvParameterSpec ivSpec;
    Cipher cipher = null;

    public String decrypt(final String encryptedTextBase64, final String key) throws Exception {
        if (encryptedTextBase64 == null)
            return "";
        else if (encryptedTextBase64.isEmpty())
            return "";
        // initKey must run before cipher.init so the key matches this call. The IV here comes from
        // ivTest rather than iv.
        initKey(key);
        if (cipher == null)
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        return new String(cipher.doFinal(Base64.decode(encryptedTextBase64, Base64.DEFAULT)));
    }

    public void initKey(final String password) throws Exception {
        // Uses the same rule as the other class: pad with '0' to at least 16 characters, then keep
        // the first 16 UTF-8 bytes.
        if (password.length() < 16) {
            keyBytes = (password + "0000000000000000").getBytes("UTF-8");
        } else {
            keyBytes = password.getBytes("UTF-8");
        }

        keyBytes = Arrays.copyOf(keyBytes, 16);

        // The IV is built once per instance from native ivTest() and kept for every later key.
        if(ivSpec == null){
            ivSpec = new IvParameterSpec(ivTest().getBytes("UTF-8"));
        }

        secretKey = new SecretKeySpec(keyBytes, "AES");
    }

    public native String ivTest();
}
