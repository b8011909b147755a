/*
 * Gates ad display and throttles periodic refreshes using values kept in PreferenceStore.
 * canShowAds combines the daily click allowance and the ad timer from AdQuota with the premium
 * flag. parseIpLocation reads "ip=" and "loc=" lines, stores them and fills an IpLocalModel. The
 * four should* methods share one pattern: if the stored millisecond timestamp is 0 or older than a
 * fixed window, they return true and stamp the current time, so calling one uses up that window.
 * saveLocation writes a location only while the stored one is still "unknown".
 */
package app.ads;

import kiwi.unblock.proxy.model.IpLocalModel;

public class AdGate {
    // IP, LOCATION

    public static String getSavedLocation() {
        // Returns "unknown" until saveLocation has stored a value.
        return PreferenceStore.getString("PREF_LOCATION", "unknown");
    }


    public static boolean canShowAds() {
        // Any one of these hides ads: no clicks left today, an active premium, or an ad timer set
        // by extendAdsTime that has not yet run out.
        if (AdQuota.getRemainClickAds() <= 0) return false;
        if (PremiumManager.getInstance().activePremium) return false;
        return AdQuota.isShowAdsTimeUp();
    }


    public static IpLocalModel parseIpLocation(String ipLocation) {

        IpLocalModel model = new IpLocalModel();

        // Each line is tested against both prefixes on its own, and lines matching neither are
        // ignored. If a prefix repeats, the later line overwrites the stored preference and the
        // model field.
        String[] ips = ipLocation.split("\n");

        for (String item : ips) {

            if (item.toLowerCase().startsWith("ip=")) {
                String ip = HttpHelper.normalize(item.replace("ip=", "").trim());
                PreferenceStore.putString("PREF_IP", ip);

                model.setQuery(ip);
            }

            if (item.toLowerCase().startsWith("loc=")) {
                String loc = item.replace("loc=", "").trim();

                // Only two-character codes are accepted, so "loc=USA" is skipped and the model's
                // country code stays unset.
                if (loc.length() == 2) {
                    loc = HttpHelper.normalize(loc);
                    // The model always gets this code, but saveLocation keeps it only if no
                    // location is saved yet.
                    AdGate.saveLocation(loc);

                    model.setCountryCode(loc);
                }
            }
        }

        return model;
    }


    /**
     * The first call ever (stored 0) returns true. 72000000 ms is 20 hours. For example, stamped
     * at 08:00, a call at 03:00 the next day (19 h later) returns false, while a call at 05:00 (21
     * h later) returns true and stamps again.
     */
    public static boolean shouldShowBadge() {
        boolean canShow = false;
        if (PreferenceStore.getLong("SHOW_BADGE", 0) == 0) {
            PreferenceStore.putLong("SHOW_BADGE", System.currentTimeMillis());
            canShow = true;
            KiwiLog.logDebugWithTag("Kiwi", "SHOW_BADGE true");
        } else if ((System.currentTimeMillis() - PreferenceStore.getLong("SHOW_BADGE", 0)) > 72000000) {
            PreferenceStore.putLong("SHOW_BADGE", System.currentTimeMillis());
            canShow = true;
            KiwiLog.logDebugWithTag("Kiwi", "SHOW_BADGE true");
        } else {
            KiwiLog.logDebugWithTag("Kiwi", "SHOW_BADGE false");
        }

        return canShow;
    }


    /**
     * The window here is 1000 × 60 × 30 = 1,800,000 ms, that is 30 minutes.
     */
    public static boolean shouldUpdateAds() {

        boolean canRefresh = false;

        if (PreferenceStore.getLong("UPDATE_GET_ADS", 0) == 0) {
            PreferenceStore.putLong("UPDATE_GET_ADS", System.currentTimeMillis());
            canRefresh = true;
            KiwiLog.logDebugWithTag("Kiwi", "ADS updateAds true");
        } else if ((System.currentTimeMillis() - PreferenceStore.getLong("UPDATE_GET_ADS", 0)) > (1000L * 60L * 30)) {
            PreferenceStore.putLong("UPDATE_GET_ADS", System.currentTimeMillis());
            canRefresh = true;
            KiwiLog.logDebugWithTag("Kiwi", "ADS updateAds true");
        } else {
            KiwiLog.logDebugWithTag("Kiwi", "ADS updateAds false");
        }

        return canRefresh;
    }


    public static void saveLocation(String location) {

        // A null location leaves the stored one untouched.
        if (location == null) return;

        // The first writer wins: once a value other than "unknown" is stored, later calls only
        // log. The value is stored trimmed and lower-cased, so getSavedLocation then returns, for
        // example, "us".
        if (PreferenceStore.getString("PREF_LOCATION", "unknown").equalsIgnoreCase("unknown")) {
            PreferenceStore.putString("PREF_LOCATION", HttpHelper.normalize(location).trim().toLowerCase());
            KiwiLog.logDebug("Update PREF_LOCATION");
        } else {
            KiwiLog.logDebug("NOT Update PREF_LOCATION");
        }
    }


    /**
     * The window here is 60 seconds.
     */
    public static boolean shouldUpdateAppSetting() {
        boolean canRefresh = false;

        if (PreferenceStore.getLong("UPDATE_GET_APP_SETTING", 0) == 0) {
            PreferenceStore.putLong("UPDATE_GET_APP_SETTING", System.currentTimeMillis());
            KiwiLog.logDebugWithTag("Kiwi", "updateGetAppSettingIfNeed true");
            canRefresh = true;
        } else if ((System.currentTimeMillis() - PreferenceStore.getLong("UPDATE_GET_APP_SETTING", 0)) > (1000L * 60L)) {
            PreferenceStore.putLong("UPDATE_GET_APP_SETTING", System.currentTimeMillis());

            canRefresh = true;
            KiwiLog.logDebugWithTag("Kiwi", "updateGetAppSettingIfNeed true");

        } else {
            KiwiLog.logDebugWithTag("Kiwi", "updateGetAppSettingIfNeed false");
        }

        return canRefresh;
    }


    /**
     * The window here is 8000 ms, so native ads can refresh at most once every 8 seconds.
     */
    public static boolean shouldRefreshNativeAds() {
        boolean canRefresh = false;

        if (PreferenceStore.getLong("REFRESH_NATIVE_ADS", 0) == 0) {
            PreferenceStore.putLong("REFRESH_NATIVE_ADS", System.currentTimeMillis());
            KiwiLog.logDebugWithTag("Kiwi", "ADS updateNativeAds true");
            canRefresh = true;
        } else if ((System.currentTimeMillis() - PreferenceStore.getLong("REFRESH_NATIVE_ADS", 0)) > (8000)) {
            PreferenceStore.putLong("REFRESH_NATIVE_ADS", System.currentTimeMillis());
            KiwiLog.logDebugWithTag("Kiwi", "ADS updateNativeAds true");
            canRefresh = true;

        } else {
            KiwiLog.logDebugWithTag("Kiwi", "ADS updateNativeAds false");
        }

        return canRefresh;
    }
}
