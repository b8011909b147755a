/*
 * Stateless text checks and conversions. It checks an email against Android's address pattern,
 * URL-encodes header values and upper-cases country codes.
 */
package ads;

import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Checks and formats of the texts the sign-in screens and requests send.
 */
public class EmailValidator {
    public static boolean isValid(String email) {
        // The empty check runs first, so an empty string is rejected without running the pattern.
        return !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidEmail(String email) {
        return isValid(email);
    }

    /**
     * Makes a value safe to send as a header (URL encoding).
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String formatCountry(String countryCode) {
        // Locale.US gives the same result on every device: "in" becomes "IN" even when the default
        // locale is Turkish, which would otherwise use a dotted capital I.
        return countryCode.toUpperCase(Locale.US);
    }
}
