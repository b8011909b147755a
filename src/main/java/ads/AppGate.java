/*
 * Pairs two start-up resets, which write the shared preferences directly, with location and
 * throttle checks that hand on to app.ads.AdGate. Each reset works by overwriting the value that a
 * later lookup or check reads. It therefore only matters if it runs before that call.
 */
package ads;

import app.ads.AdGate;
import kiwi.unblock.proxy.model.IpLocalModel;

/**
 * Location and throttle checks for the screens. app.ads.AdGate holds the logic
 * and the stored values; each method hands on to the one that does the same job.
 */
public class AppGate {

    /**
     * Marks the saved location unknown at start, so the IP lookup that follows stores the
     * current one (saveLocation only writes over "unknown").
     */
    public static void clearSavedLocation() {
        PrefsHelper.putStringPref("PREF_LOCATION", "unknown");
    }

    /**
     * Lets the first app setting request of this start through the one-minute throttle.
     */
    public static void resetAppSettingThrottle() {
        // 0 replaces the stored value outright, whatever was saved before, so the reset doesn't
        // depend on the earlier state.
        PrefsHelper.putLongPref("UPDATE_GET_APP_SETTING", 0);
    }

    public static boolean isAdAllowed() {
        return AdGate.canShowAds();
    }

    /**
     * The string is passed on as received; AdGate.parseIpLocation does the parsing and handles any
     * bad input.
     */
    public static IpLocalModel parseIpLocal(String ipLocation) {
        return AdGate.parseIpLocation(ipLocation);
    }

    public static String getCountryCode() {
        return AdGate.getSavedLocation();
    }

    /**
     * Gates the app setting refresh on resume: true at most once a minute.
     */
    public static boolean shouldUpdateAppSetting() {
        return AdGate.shouldUpdateAppSetting();
    }

    /**
     * Gates the ad and remote config reload on resume: true at most once every 30 minutes.
     */
    public static boolean shouldUpdateAds() {
        return AdGate.shouldUpdateAds();
    }

    /**
     * The notification tab badge: shown at most once every 20 hours.
     */
    public static boolean shouldShowBadge() {
        return AdGate.shouldShowBadge();
    }
}
