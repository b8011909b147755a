/*
 * One stateless helper; NFKC turns, for example, a full-width digit into the plain ASCII digit.
 */
package app.ads;

import java.text.Normalizer;

/**
 * Text helpers for values read from HTTP replies.
 */
public class HttpHelper {
    /**
     * Brings a value to its Unicode compatibility form (NFKC), so equal texts compare equal.
     */
    public static String normalize(String value) {
        return Normalizer.normalize(value, Normalizer.Form.NFKC);
    }
}
