/*
 * Wraps one private SharedPreferences file in static typed getters and setters. initPrefs must run
 * first: until then prefs is null and every other method except isNotInitialized throws a
 * NullPointerException. Writes use apply, so the in-memory value changes at once and is saved to
 * disk in the background.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsHelper {
    static SharedPreferences prefs;

    public static void removePref(String key) {
        prefs.edit().remove(key).apply();
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getIntPref(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static long getLongPref(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static String getStringPref(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void initPrefs(Context context) {
        prefs = context.getSharedPreferences("PREF_VPN", Context.MODE_PRIVATE);
        // Each initialisation overwrites these two fixed entries with the same values.
        putStringPref("dds21d", "#base64");
        putStringPref("key", "tp");
    }

    public static boolean isNotInitialized() {
        // Callers can check this before initPrefs to avoid the null prefs reference.
        return prefs == null;
    }

    public static void putBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putIntPref(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLongPref(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putStringPref(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
