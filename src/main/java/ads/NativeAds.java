/*
 * Keeps one shared holder for native ads from AdMob and FAN. AdMob ads come from an AdLoader into
 * a ready list, which takeAdmobAd drains one at a time and refills when it is empty. FAN keeps a
 * single ad object that is replaced on each load. Loading flags make the getters report nothing
 * while a request is running, and failures retry up to remote-config limits. The class is itself
 * the AdMob listener and the FAN listener, so SDK callbacks change the shared flags and counters.
 */
package ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.List;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;

public class NativeAds extends AdListener implements NativeAdListener {

    private static NativeAds instance;

    Context context;

    public NativeAds(Context context) {
        this.context = context;

        AdSettings.addTestDevice("TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("");
        AdSettings.addTestDevice("TEST_DEVICE_ID_2");
    }

    /**
     * The context from the first call is kept, and later contexts are ignored.
     */
    public static NativeAds getInstance(Context context) {
        if (instance == null) instance = new NativeAds(context);
        return instance;
    }

    NativeAd fanNativeAd;
    int fanRetryCount = 0;
    /**
     * True from loadFanAd until the current FAN ad loads or its retries run out.
     */
    boolean fanLoading = false;

    /**
     * True only when ads are allowed, no FAN load is running, and the current FAN ad reports
     * loaded. The numbered log messages show which branch answered.
     */
    public boolean isFanAdReady() {
        if (AppGate.isAdAllowed() == false) return false;
        if (fanLoading) {
            DebugLog.logWithMessage("ADS", "FAN 1");
            return false;
        }
        if (fanNativeAd != null) {
            if (fanNativeAd.isAdLoaded()) {
                DebugLog.logWithMessage("ADS", "FAN 2");
                return true;
            }
            DebugLog.logWithMessage("ADS", "FAN 3");
            return false;
        }
        DebugLog.logWithMessage("ADS", "FAN 4");
        return false;
    }

    AdLoader admobAdLoader;
    int admobRetryCount = 0;
    boolean admobLoading = false;

    /**
     * AdMob native ads waiting to be taken, oldest first.
     */
    List<com.google.android.gms.ads.nativead.NativeAd> readyAds = new ArrayList<>();

    public boolean hasAdmobAd() {
        if (AppGate.isAdAllowed() == false) return false;
        if (admobLoading) return false;

        // Also requires AdGate.canShowNative, which takeAdmobAd itself does not check.
        return readyAds.size() > 0 && AdGate.canShowNative();
    }

    /**
     * Returns the oldest ready ad and records a native show with AdGate, and taking the last one
     * starts a new load. With none ready, it starts a load and returns null. While a load is
     * running, it returns null without loading.
     */
    public com.google.android.gms.ads.nativead.NativeAd takeAdmobAd() {
        if (admobLoading) return null;
        if (readyAds.size() > 0) {
            com.google.android.gms.ads.nativead.NativeAd ad = readyAds.get(0);
            readyAds.remove(0);
            if (readyAds.size() == 0) {
                loadAdmobAd();
            }
            AdGate.onNativeShown();
            return ad;
        }

        loadAdmobAd();

        return null;
    }

    public NativeAd getFanAd() {
        if (fanLoading) return null;
        return fanNativeAd;
    }

    /**
     * Builds a new AdLoader on every call and replaces admobAdLoader, so the isLoading checks in
     * the listener refer to the newest loader. admobLoading is set only after loadAd is called.
     */
    public void loadAdmobAd() {

        AdLoader.Builder builder = new AdLoader.Builder(context, "ADMOB_NATIVE_AD_UNIT_ID");

        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                DebugLog.logWithMessage("ADS", "Kiwi VPN ADMOB Native onUnifiedNativeAdLoaded ");
                // An ad delivered while the loader still reports loading is not added to the list.
                // admobLoading then copies the loader's state, so it clears once the loader
                // finishes.
                if (!admobAdLoader.isLoading()) {
                    readyAds.add(nativeAd);
                }
                admobLoading = admobAdLoader.isLoading();
            }
        });

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .build();


        builder.withAdListener(this).withNativeAdOptions(adOptions);

        admobAdLoader = builder.build();


        AdRequest adRequest = new AdRequest.Builder().build();

        admobAdLoader.loadAd(adRequest);
        admobLoading = true;
    }

    /**
     * Replaces the FAN ad with a new object and marks loading. Callbacks for the old object are
     * then ignored by the identity checks below.
     */
    public void loadFanAd() {
        fanLoading = true;
        fanNativeAd = new com.facebook.ads.NativeAd(context, "FAN_NATIVE_PLACEMENT_ID");
        fanNativeAd.loadAd(fanNativeAd.buildLoadAdConfig().withAdListener(this).build());
    }

    /**
     * Skipped while a load is running or before the first load. The ready list is cleared even
     * when the setting is not 1, which leaves no AdMob ad until takeAdmobAd starts a load.
     */
    public void reloadAdmobOnForeground() {
        if (admobLoading) return;
        if (admobAdLoader == null) return;

        readyAds.clear();

        DebugLog.logWithMessage("ADS", "reloadAdmobEnterForeGround");
        if (AppSettingModel.getInstance().getReloadAdfromForeGround() == 1) {
            loadAdmobAd();
        }
    }

    /**
     * Skipped while a load is running or before any FAN ad exists. With the setting at 1, the
     * current ad is replaced by a fresh load.
     */
    public void reloadFanOnForeground() {
        if (fanLoading) return;
        if (fanNativeAd == null) return;
        DebugLog.logWithMessage("ADS", "reloadFBEnterForeGround");
        if (AppSettingModel.getInstance().getReloadAdfromForeGround() == 1) {
            loadFanAd();
        }
    }

    public void retryFanAd() {
        loadFanAd();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        DebugLog.logWithMessage("ADS", "ADMOB Native onAdClicked");
        AdGate.onAdClicked();
    }

    @Override
    public void onAdClicked(Ad ad) {
        DebugLog.logWithMessage("ADS", "FAN Native onAdClicked");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        DebugLog.logWithMessage("ADS", "ADMOB Native onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        admobRetryCount++;
        // admobLoading stays true through the retries, each of which builds a new loader. It
        // clears only when the limit is reached, so a limit of 2 gives one retry.
        if (admobRetryCount < RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryAdmob()) {
            loadAdmobAd();
        } else {
            admobLoading = false;
            admobRetryCount = 0;
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        DebugLog.logWithMessage("ADS", "ADMOB Native onAdImpression");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        DebugLog.logWithMessage("ADS", "FAN Native onLoggingImpression");
        // Load the next FAN native ad once this one has been seen.
        retryFanAd();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        DebugLog.logWithMessage("ADS", "ADMOB Native onAdLoaded");
        // Only the failure count is reset here, because admobLoading is updated in the native-ad
        // listener.
        admobRetryCount = 0;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        DebugLog.logWithMessage("ADS", "FAN Native onAdLoaded");
        // A load result for an older ad object is ignored, so only the most recently requested
        // ad is kept and its load goes on.
        if (fanNativeAd != ad) {
            return;
        }
        fanRetryCount = 0;
        fanLoading = false;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        DebugLog.logWithMessage("ADS", "ADMOB Native onAdOpened");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        DebugLog.logWithMessage("ADS", "FAN Native onError  " + fanRetryCount + " --- " + adError.getErrorMessage());
        // An error for an older ad object must not replace the most recently requested one.
        if (fanNativeAd != ad) {
            return;
        }

        fanRetryCount++;
        // For example, with getRetryFB() at 3, errors 1 and 2 start a new load. Error 3 clears
        // fanLoading and the count, and leaves the failed ad in fanNativeAd, so isFanAdReady
        // reports false.
        if (fanRetryCount < RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryFB()) {
            loadFanAd();
        } else {
            fanLoading = false;
            fanRetryCount = 0;
        }
    }


    @Override
    public void onMediaDownloaded(Ad ad) {
        DebugLog.logWithMessage("ADS", "FAN Native onMediaDownloaded");
    }


}
