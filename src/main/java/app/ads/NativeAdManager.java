/*
 * Loads native ads from AdMob and Facebook Audience Network and hands them out through one shared
 * instance, which is the listener for both networks. Callers check isAdmobAdReady or isFbAdLoaded,
 * both of which first ask AdGate.canShowAds, and then take an ad with popAdmobAd or getFbAd. A
 * loading flag is set when a request starts and makes the checks return false and the getters
 * return null. In the callbacks shown, the flag is cleared only once the remote retry limit is
 * reached. AdMob clicks spend one of AdQuota's daily clicks, and each Facebook impression starts a
 * new Facebook load.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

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

import org.jetbrains.annotations.NotNull;

public class NativeAdManager extends AdListener implements NativeAdListener {

    /**
     * The Context of the first caller is kept for every later load.
     */
    private static NativeAdManager instance;
    Context context;

    /**
     * Not synchronized, and the context argument is ignored once the instance exists.
     */
    public static NativeAdManager getInstance(Context context) {
        if (instance == null)
            instance = new NativeAdManager(context);

        return instance;
    }


    public NativeAdManager(Context context) {
        this.context = context;

        // Init FB

        AdSettings.addTestDevice("00000000-0000-0000-0000-000000000001");
        AdSettings.addTestDevice("");
        AdSettings.addTestDevice("00000000-0000-0000-0000-000000000002");
    }

    // FB
    int fbRetryCount = 0;
    /**
     * Replaced by a new object on every loadFbAd call.
     */
    NativeAd fbAd;
    boolean fbLoading = false;

    // Admob
    int admobRetryCount = 0;
    boolean admobLoading = false;
    /**
     * A queue that popAdmobAd consumes from the front.
     */
    List<com.google.android.gms.ads.nativead.NativeAd> admobAds = new ArrayList<>();

    AdLoader admobLoader;

    // FUNC

    public boolean isFbAdLoaded() {

        if (!AdGate.canShowAds()) return false;

        // The "FAN 1" to "FAN 4" logs tell apart loading, loaded, created-but-not-loaded and no
        // ad.
        if (fbLoading) {
            KiwiLog.logDebugWithTag("ADS", "FAN 1");
            return false;
        }
        if (fbAd != null) {
            if (fbAd.isAdLoaded()) {
                KiwiLog.logDebugWithTag("ADS", "FAN 2");
                return true;
            } else {
                KiwiLog.logDebugWithTag("ADS", "FAN 3");
                return false;
            }
        } else {
            KiwiLog.logDebugWithTag("ADS", "FAN 4");
            return false;
        }
    }


    public boolean isAdmobAdReady() {
        if (!AdGate.canShowAds()) return false;
        if (admobLoading) return false;
        // Also requires today's native impression count to be within the remote maximum.
        return admobAds.size() > 0 && AdQuota.canShowNativeAdmob();
    }

    public com.google.android.gms.ads.nativead.NativeAd popAdmobAd() {
        // Taking the last queued ad starts a new load at once. An empty queue starts a load and
        // returns null. Each ad handed out counts as one native impression for today.
        if (admobLoading) return null;
        if (admobAds.size() > 0) {

            com.google.android.gms.ads.nativead.NativeAd ad = admobAds.get(0);
            admobAds.remove(0);
            if (admobAds.size() == 0) {
                loadAdmobAd();
            }

            AdQuota.recordNativeImpression();
            return ad;
        } else {
            loadAdmobAd();
            return null;
        }
    }


    public NativeAd getFbAd() {
        // May return an ad that has not finished loading; isFbAdLoaded checks that.
        if (fbLoading) return null;
        return fbAd;
    }

    public void loadAdmobAd() {

        // A fresh loader is built on each call with this object as the ad listener; admobLoading
        // becomes true only after the request is issued.
        AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        admobLoader = builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull @NotNull com.google.android.gms.ads.nativead.NativeAd nativeAd) {
            }
        }).withAdListener(this)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();

        AdRequest request = new AdRequest.Builder().build();
        admobLoader.loadAd(request);
        admobLoading = true;

    }

    // LOAD ADS
    public void loadFbAd() {

        // The flag is set before the old ad is replaced, so getFbAd and isFbAdLoaded report
        // nothing during the load.
        fbLoading = true;

        fbAd = new NativeAd(context, "YOUR_FB_NATIVE_PLACEMENT_ID");
        fbAd.loadAd(
                fbAd.buildLoadAdConfig()
                        .withAdListener(this)
                        .build());

    }

    // Reload

    public void reloadAdmobOnForeground() {

        // Does nothing while a load runs or before any load was made. Otherwise it always drops
        // queued ads but reloads only when the setting equals 1, so any other value leaves the
        // queue empty.
        if (admobLoading) return;
        if (admobLoader == null) return;

        admobAds.clear();

        KiwiLog.logDebugWithTag("ADS", "reloadAdmobEnterForeGround");

        if (AppSettingModel.getInstance().getReloadAdfromForeGround() == 1) {
            loadAdmobAd();
        }

    }

    public void reloadFbOnForeground() {

        // Does nothing before the first load or while one runs; a reload happens only when the
        // same setting equals 1.
        if (fbLoading) return;
        if (fbAd == null) return;

        KiwiLog.logDebugWithTag("ADS", "reloadFBEnterForeGround");
        if (AppSettingModel.getInstance().getReloadAdfromForeGround() == 1) {
            loadFbAd();
        }
    }

    public void reloadFbAfterImpression() {
        loadFbAd();
    }


    @Override
    public void onAdClicked() {
        super.onAdClicked();
        KiwiLog.logDebugWithTag("ADS", "ADMOB Native onAdClicked");

        // Each AdMob native click spends one of today's remaining ad clicks.
        AdQuota.decrementClickAds();

    }

    @Override
    public void onAdClicked(Ad ad) {
        KiwiLog.logDebugWithTag("ADS", "FAN Native onAdClicked");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        KiwiLog.logDebugWithTag("ADS", "ADMOB Native onAdClosed");

    }

    @Override
    public void onAdFailedToLoad(@NonNull @NotNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        // With getRetryAdmob of 3, the first and second failures retry, and the third resets the
        // counter and clears the flag, giving at most three requests in a row.
        admobRetryCount += 1;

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
        KiwiLog.logDebugWithTag("ADS", "ADMOB Native onAdImpression");
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        KiwiLog.logDebugWithTag("ADS", "ADMOB Native onAdOpened");
    }

    // Facebook


    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        KiwiLog.logDebugWithTag("ADS", "FAN Native onError  " + fbRetryCount + " --- " + adError.getErrorMessage());

        // Same retry rule as AdMob, using getRetryFB.
        fbRetryCount += 1;

        if (fbRetryCount < RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryFB()) {
            loadFbAd();
        } else {
            fbLoading = false;
            fbRetryCount = 0;
        }

    }

    @Override
    public void onLoggingImpression(Ad ad) {

        KiwiLog.logDebugWithTag("ADS", "FAN Native onLoggingImpression");

        // Starts loading a replacement at once, which sets fbLoading so getFbAd returns null.
        reloadFbAfterImpression();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        KiwiLog.logDebugWithTag("ADS", "FAN Native onMediaDownloaded");
    }
}
