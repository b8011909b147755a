/*
 * Keeps one shared interstitial manager that preloads an AdMob ad and, when the app setting
 * enables it, a FAN ad, then shows one of them on request. loadInterstitial starts both loads, and
 * each load failure retries up to a remote-config limit. requestShow rejects the request while the
 * app is in the background, when AppGate disallows ads, or when too little time has passed since
 * lastShowTime. Otherwise it picks a show order by type. When either ad is dismissed, the stored
 * callback is notified (1 for AdMob, 2 for FAN) and the next load starts. The class is both the
 * AdMob full-screen callback and the FAN listener, so the counters, ad fields and activity are
 * shared by all of these paths.
 */
package ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kiwi.unblock.proxy.common.KiwiApplication;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;

public class InterstitialAds extends FullScreenContentCallback implements InterstitialAdListener {

    /**
     * Receives the dismissal result: 1 after an AdMob ad closes, 2 after a FAN ad closes. The
     * default notifyResult does nothing, so subclasses override it.
     */
    public abstract static class InterstitialCallback {
        public void notifyResult(int result) {
        }
    }

    /**
     * Used to load and show ads. getInstance replaces it on every call, so later loads and shows
     * use the latest caller's activity.
     */
    Activity activity;

    /**
     * Null unless the load-full-ads-FAN setting was 1 when this instance was built. onError may
     * replace it with a fresh object.
     */
    com.facebook.ads.InterstitialAd fanInterstitial;
    /**
     * Non-null only after a successful load. loadAdmobAd clears it again before each new request.
     */
    InterstitialAd admobInterstitial;

    public InterstitialCallback callback;

    /**
     * Millisecond time of the last successful show. At 0, the interval check in requestShow passes
     * for any interval shorter than the current epoch time.
     */
    long lastShowTime = 0;

    /**
     * Consecutive load failures per network. Each count resets to 0 on a successful load or once
     * its retry limit is reached.
     */
    int fanRetryCount = 0, admobRetryCount = 0;

    private static InterstitialAds instance;

    int pendingFlag = 0;

    /**
     * Builds the instance only on the first call and afterwards just swaps in the given activity.
     * So the constructor work (test devices, FAN ad creation) runs once per instance.
     */
    public static InterstitialAds getInstance(Activity activity) {
        if (instance == null) {
            instance = new InterstitialAds(activity);
        }
        instance.activity = activity;

        return instance;
    }

    /**
     * Creates the FAN ad object only when the setting is 1, but loads nothing. Loading starts in
     * loadInterstitial.
     */
    public InterstitialAds(Activity activity) {
        this.activity = activity;
        if (AppSettingModel.getInstance().getLoadFullAdsFan() == 1) {
            AdSettings.addTestDevice("TEST_DEVICE_ID_1");
            AdSettings.addTestDevice("");
            AdSettings.addTestDevice("TEST_DEVICE_ID_2");

            fanInterstitial = new com.facebook.ads.InterstitialAd(activity, "FAN_INTERSTITIAL_PLACEMENT_ID");
        }
    }

    /**
     * Drops any loaded AdMob ad first, so nothing AdMob can be shown while this request is in
     * flight. On failure the method calls itself again until the failure count reaches
     * getRetryAdmob(). For example, with a limit of 3, failures 1 and 2 retry, and failure 3
     * resets the count and stops.
     */
    public void loadAdmobAd() {
        admobInterstitial = null;//set to NULL
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, "ADMOB_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        admobInterstitial = interstitialAd;
                        admobRetryCount = 0;
                        // Routes this ad's show, dismiss and click events to the overrides in this
                        // class.
                        interstitialAd.setFullScreenContentCallback(InterstitialAds.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        DebugLog.logWithMessage("ADS", "ADMOB INTERSTITIAL onAdFailedToLoad " + admobRetryCount + " ---- " + loadAdError.toString());

                        admobRetryCount++;
                        if (admobRetryCount < RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryAdmob()) {
                            loadAdmobAd();
                        } else {
                            admobRetryCount = 0;
                        }
                    }
                });
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        DebugLog.logWithMessage("ADS", "ADMOB INTERSTITIAL onAdClicked");
        // AdMob clicks are reported to AdGate, but the FAN click handler below does not report
        // them.
        AdGate.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (callback != null) {
            callback.notifyResult(1);
        }
        // The callback is notified before the reload. It also stays stored, so it fires again on
        // later dismissals until requestShow stores another one.
        loadAdmobAd();

        DebugLog.logWithMessage("ADS", "ADMOB INTERSTITIAL onAdDismissedFullScreenContent");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        DebugLog.logWithMessage("ADS", "ADMOB INTERSTITIAL onAdShowedFullScreenContent");
        // Records the show with AdGate. Every AdMob show path below first asks
        // AdGate.canShowInterstitial.
        AdGate.onInterstitialShown();
    }

    public void loadInterstitial() {

        // A FAN load starts only if a FAN ad exists and is not already loaded. The AdMob reload
        // below always runs and discards any AdMob ad that was already loaded.
        if (fanInterstitial != null && !fanInterstitial.isAdLoaded()) {
            try {
                fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(this).build());
            } catch (Exception e) {
                // A load the FAN SDK refuses is only logged, so the AdMob load still runs.
                DebugLog.logDebug("You can't call load() = " + e.toString());
            }
        }
        loadAdmobAd();
    }

    /**
     * Destroys the FAN ad and drops both ads and the singleton. The next getInstance call builds a
     * new instance, which creates a FAN ad only if the setting is 1 at that time.
     */
    public void release() {
        if (fanInterstitial != null) {
            fanInterstitial.destroy();
        }
        fanInterstitial = null;
        admobInterstitial = null;
        instance = null;
    }

    /**
     * Tries AdMob first, gated by AdGate, then falls back to a loaded FAN ad, which is not gated
     * by AdGate. Any show stamps lastShowTime, and the method returns whether an ad was shown.
     * Types 1, 7, 8 and unlisted types use this order.
     */
    public boolean showAdmobOrFan() {
        if (admobInterstitial != null && AdGate.canShowInterstitial()) {
            admobInterstitial.show(activity);
            lastShowTime = System.currentTimeMillis();
            return true;
        } else if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            fanInterstitial.show();
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Same order and checks as showAdmobOrFan. requestShow sends type 9 here.
     */
    public boolean showAdmobOrFanSecond() {
        if (admobInterstitial != null && AdGate.canShowInterstitial()) {
            admobInterstitial.show(activity);
            lastShowTime = System.currentTimeMillis();
            return true;
        } else if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            fanInterstitial.show();
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Same order and checks as showAdmobOrFan, used for type 11.
     */
    public boolean showAdmobOrFanThird() {
        if (admobInterstitial != null && AdGate.canShowInterstitial()) {
            admobInterstitial.show(activity);
            lastShowTime = System.currentTimeMillis();
            return true;
        } else if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            fanInterstitial.show();
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }


    /**
     * Reverse order: a loaded FAN ad first, then AdMob if AdGate allows. Used for type 2.
     */
    public boolean showFanThenAdmob() {
        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            fanInterstitial.show();
            lastShowTime = System.currentTimeMillis();
            return true;
        } else if (admobInterstitial != null && AdGate.canShowInterstitial()) {
            admobInterstitial.show(activity);
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Same FAN-then-AdMob order, used for type 10.
     */
    public boolean showFanThenAdmobAlt() {
        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            fanInterstitial.show();
            lastShowTime = System.currentTimeMillis();
            return true;
        } else if (admobInterstitial != null && AdGate.canShowInterstitial()) {
            admobInterstitial.show(activity);
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Same FAN-then-AdMob order, used for type 12.
     */
    public boolean showFanThenAdmobThird() {
        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            fanInterstitial.show();
            lastShowTime = System.currentTimeMillis();
            return true;
        } else if (admobInterstitial != null && AdGate.canShowInterstitial()) {
            admobInterstitial.show(activity);
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * AdMob only, with no FAN fallback. Used for type 3.
     */
    public boolean showAdmobOnly() {
        if (admobInterstitial != null && AdGate.canShowInterstitial()) {
            admobInterstitial.show(activity);
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * FAN only, with no AdGate check. Used for type 4.
     */
    public boolean showFanOnly() {
        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            fanInterstitial.show();
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Same check and show as showFanOnly, used for type 13.
     */
    public boolean tryShowFanAd(){
        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            fanInterstitial.show();
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Same check and show as showFanOnly, used for type 14.
     */
    public boolean tryShowFanAdAlt(){
        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            fanInterstitial.show();
            lastShowTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    // Picks the show order (AdMob and/or FAN) by the configured ad type.
    public boolean requestShow(int type, InterstitialCallback callback) {
        // Nothing is shown in the background or when AppGate disallows ads. Both checks run
        // before the callback is stored, so such a rejection keeps the previous callback.
        if (KiwiApplication.getInstance().inBackground) return false;
        if (AppGate.isAdAllowed() == false) return false;
        // Stored before the interval check, so a request rejected as too soon still replaces the
        // callback that the next dismissal will call.
        this.callback = callback;
        // For example, with an interval of 30000 and the last show 20000 ms ago, 20000 < 30000 and
        // nothing is shown. At 30000 ms or more, the type dispatch runs.
        if (System.currentTimeMillis() - lastShowTime < AppSettingModel.getInstance().getIntervalShowFullAds())
            return false;

        // Types -1 and 5 show nothing, and -2 returns shouldSkip(), which is false. Type 6 and any
        // other unlisted value fall through to showAdmobOrFan.
        if (type == -1) {
            return false;
        } else if (type == 1) {
            return showAdmobOrFan();
        } else if (type == 2) {
            return showFanThenAdmob();
        } else if (type == 3) {
            return showAdmobOnly();
        } else if (type == 4) {
            return showFanOnly();
        } else if (type == 5) {
            return false;
        } else if (type == 7) {
            return showAdmobOrFan();
        } else if (type == 8) {
            return showAdmobOrFan();
        } else if (type == 9) {
            return showAdmobOrFanSecond();
        } else if (type == 10) {
            return showFanThenAdmobAlt();
        } else if (type == 11) {
            return showAdmobOrFanThird();
        } else if (type == 12) {
            return showFanThenAdmobThird();
        } else if (type == 13) {
            return tryShowFanAd();
        } else if (type == 14) {
            return tryShowFanAdAlt();
        } else if (type == -2) {
            return shouldSkip();
        } else {
            return showAdmobOrFan();
        }
    }

    /**
     * Always false, so type -2 never shows an ad.
     */
    public boolean shouldSkip() {
        return false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        DebugLog.logWithMessage("ADS", "FAN INTERSTITIAL onAdLoaded");
        // Resets the FAN failure count so that later errors get the full retry budget again.
        fanRetryCount = 0;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        DebugLog.logWithMessage("ADS", "FAN INTERSTITIAL onError " + fanRetryCount + " -- " + adError.getErrorMessage());

        fanRetryCount++;
        // Counts failures the same way as AdMob, against getRetryFB(). Each retry destroys the
        // failed FAN ad and builds a new one bound to the current activity.
        if (fanRetryCount < RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryFB()) {
            if (fanInterstitial != null) {
                fanInterstitial.destroy();
            }
            fanInterstitial = new com.facebook.ads.InterstitialAd(activity, "FAN_INTERSTITIAL_PLACEMENT_ID");
            try {
                fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(this).build());
            } catch (Exception e) {
                DebugLog.logDebug("You can't call load() = " + e.toString());
            }
        } else {
            // Once the limit is reached, the count resets and no further FAN load starts here. A
            // later load comes from loadInterstitial or from a dismissal.
            fanRetryCount = 0;
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        DebugLog.logWithMessage("ADS", "FAN INTERSTITIAL onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        // FAN dismissal reports 2. It then reloads the same FAN object with a plain loadAd, not
        // with the listener config that loadInterstitial builds.
        if (callback != null) {
            callback.notifyResult(2);
        }
        DebugLog.logWithMessage("ADS", "FAN INTERSTITIAL onInterstitialDismissed");

        if (fanInterstitial != null) {
            fanInterstitial.loadAd();
        }

    }

    @Override
    public void onAdClicked(Ad ad) {
        // FAN clicks are only logged and are not reported to AdGate.
        DebugLog.logWithMessage("ADS", "FAN INTERSTITIAL onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        DebugLog.logWithMessage("ADS", "FAN INTERSTITIAL onLoggingImpression");
    }
}
