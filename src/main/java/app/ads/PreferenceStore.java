/*
 * Each short name passes its key and value, or its key and default, unchanged to the inherited
 * PrefsHelper method for the same type. Values written through one class can therefore be read
 * back through the other. Nothing is cached here, and every call goes straight to PrefsHelper.
 */
package app.ads;

import ads.PrefsHelper;

/**
 * The same "PREF_VPN" preferences file as PrefsHelper, under the short names this package calls.
 */
public class PreferenceStore extends PrefsHelper {
    public static String getString(String key, String defaultValue) {
        return getStringPref(key, defaultValue);
    }

    public static void putString(String key, String value) {
        putStringPref(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getLongPref(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        putLongPref(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getIntPref(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        putIntPref(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        putBooleanPref(key, value);
    }
}
