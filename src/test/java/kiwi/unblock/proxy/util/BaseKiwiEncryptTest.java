/*
 * Checks that BaseKiwiEncrypt.decrypt reverses AES/CBC/PKCS5 ciphertext made by the local encrypt
 * helper with the IV that iv() returns. A three-character key must act as itself padded with '0'
 * to sixteen characters, a twenty-character key as its first sixteen, and empty input must give
 * empty output.
 */
package kiwi.unblock.proxy.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric supplies the Android classes, among them android.util.Base64, that the encrypt
 * helper calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseKiwiEncryptTest {

    /**
     * key16 and iv must each be 16 bytes in UTF-8, or init throws; Base64.DEFAULT adds line
     * breaks, so decrypt has to accept them.
     */
    private static String encrypt(String plain, String key16, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.DEFAULT);
    }

    @Test
    public void decryptsWithShortKeyPaddedWithZerosAndTheNativeIv() throws Exception {
        BaseKiwiEncrypt encrypt = new BaseKiwiEncrypt();
        // "abc" plus thirteen '0' is the 16-byte key that decrypt(…, "abc") is expected to derive.
        String cipherText = encrypt("remote us.vpn.example 1194", "abc0000000000000", encrypt.iv());

        assertEquals("remote us.vpn.example 1194", encrypt.decrypt(cipherText, "abc"));
        assertEquals("", encrypt.decrypt("", "abc"));
    }

    @Test
    public void longKeyIsCutToSixteenBytes() throws Exception {
        BaseKiwiEncrypt encrypt = new BaseKiwiEncrypt();
        String cipherText = encrypt("user-1", "0123456789ABCDEF", encrypt.iv());

        assertEquals("user-1", encrypt.decrypt(cipherText, "0123456789ABCDEFGHIJ"));
    }
}
