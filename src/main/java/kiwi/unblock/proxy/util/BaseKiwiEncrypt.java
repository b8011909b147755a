/*
 * Provides a SHA-256 hex helper, a signing-certificate digest and AES-CBC decryption keyed by a
 * password. The initialization vector and the key-building pieces come from native methods in
 * native-lib, which the static block loads. sha256Hex and getCertificate keep no state. decrypt
 * calls initKey first: initKey fixes the 16-byte key and builds the IV once per instance, and
 * decrypt then reuses the cached Cipher. An instance therefore carries state between calls.
 */
package kiwi.unblock.proxy.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BaseKiwiEncrypt {
    public static String sha256Hex(final String s) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Each byte is masked to 0..255 and written as two lowercase hex digits. A
            // single-digit value gets a leading zero, so 0x0a becomes "0a", and the result is
            // always 64 characters long.
            final byte[] hash = digest.digest(s.getBytes("UTF-8"));
            final StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; ++i) {
                final String hex = Integer.toHexString(0xFF & hash[i]);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    static {
        System.loadLibrary("native-lib");
    }

    public static String getCertificate(final Context context) {
        // This is returned when the package lookup or the digest fails. Otherwise the loop
        // replaces it with the Base64 SHA-1 digest of each signature in turn, so the last
        // signature in the array wins.
        String signatureHash = "Q6J721G70dTfUTCtQHnsBg";
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            final Signature[] signatures = packageInfo.signatures;
            for (final Signature signature : signatures) {
                final MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                signatureHash = Base64.encodeToString(messageDigest.digest(), 0);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ex) {
        }
        // The Base64 text is Base64-encoded a second time. Flag 0 is Base64.DEFAULT, which adds
        // line breaks, so they are stripped afterwards.
        return Base64.encodeToString(signatureHash.getBytes(), 0).replace("\n", "");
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
        // initKey must run before cipher.init so that secretKey reflects this call's key.
        initKey(key);
        if (cipher == null)
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        // The decrypted bytes become a String in the platform default charset.
        return new String(cipher.doFinal(Base64.decode(encryptedTextBase64, Base64.DEFAULT)));
    }

    public void initKey(final String password) throws Exception {
        // A short password is padded with '0' characters and then cut to 16 bytes, so "abc"
        // becomes "abc0000000000000". A longer password keeps only its first 16 UTF-8 bytes, which
        // always gives an AES-128 key.
        if (password.length() < 16) {
            keyBytes = (password + "0000000000000000").getBytes("UTF-8");
        } else {
            keyBytes = password.getBytes("UTF-8");
        }

        keyBytes = Arrays.copyOf(keyBytes, 16);

        // The IV is taken from native iv() only on first use. Later calls keep the same IV even
        // when the key changes.
        if(ivSpec == null){
            ivSpec = new IvParameterSpec(iv().getBytes("UTF-8"));
        }

        secretKey = new SecretKeySpec(keyBytes, "AES");
    }

    public String buildKey(final String key, final String server, final String domain) {
        // Nests two native handlerKey calls. The inner call passes domain and server in swapped
        // positions. Its result then becomes the outer call's third argument, and the outer call's
        // key is prefixed with handlerKeyFirst1().
        return handlerKey(handlerKeyFirst1() + key, server, handlerKey(key, domain, server));
    }

    public native String decodeBase86x(final String password, final String server, final String key, final String domain);

    public native String iv();

    public native String handlerKeyFirst1();

    public native String handlerKey(final String key, final String server, final String domain);
}
