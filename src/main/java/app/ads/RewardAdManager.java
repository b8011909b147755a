/*
 * Loads rewarded ads from three libraries (AdMob, com.facebook.ads and IronSource) and shows one
 * per request, choosing the order and fallbacks from a per-feature mode number. load() starts the
 * AdMob and com.facebook.ads loads and registers the IronSource listener. showReward clears the
 * shared reward field and stores the callback. Each library's reward hook then fills that field,
 * and its close hook reports success if the field is set. When an AdMob or com.facebook.ads ad
 * closes, a new load starts with a fresh retry budget read from remote config.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RetrierModel;
import kiwi.unblock.proxy.model.RewardType;

import org.jetbrains.annotations.NotNull;

/**
 * The manager is itself AdMob's full-screen callback and reward listener, so show, dismiss and
 * reward events for any AdMob ad it shows come back to this instance.
 */
public class RewardAdManager extends FullScreenContentCallback implements OnUserEarnedRewardListener {
    private static RewardAdManager instance;
    /**
     * Null until an AdMob load succeeds, and set back to null on dismiss, on show failure and at
     * the start of each reload.
     */
    private RewardedAd rewardedAd;
    RewardedVideoAd fanRewardedAd;
    /**
     * Set by showReward and shared by all three libraries' result paths, so only the most recent
     * caller is notified.
     */
    RewardAdManager.RewardCallback callback;
    /**
     * Null means no reward has been earned during the current show; whichever library's reward
     * hook fires replaces it.
     */
    ItemReward reward;
    /**
     * Replaced on every getInstance call, so loads use the context of the latest caller.
     */
    Context context;

    /**
     * The IronSource reward hook fills the reward field before the ad closes, so the close hook
     * can report true. A show failure reports false straight away and relies on showReward having
     * set the callback first.
     */
    public void setIronSourceListener() {
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (callback != null) {
                    if (reward == null)
                        callback.onRewardResult(false, new ItemReward());
                    else
                        callback.onRewardResult(true, reward);
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                AppLog.logDebug("IRONSOURCE Reward= onRewardedVideoAvailabilityChanged available = " + available);
            }

            @Override
            public void onRewardedVideoAdStarted() {
                AppLog.logDebug("IRONSOURCE Reward= onRewardedVideoAdStarted  ");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                AppLog.logDebug("IRONSOURCE Reward= onRewardedVideoAdEnded  ");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                AppLog.logDebug("IRONSOURCE Reward= onRewardedVideoAdRewarded  ");
                // The type marks which library granted the reward; the result itself is delivered
                // later by onRewardedVideoAdClosed.
                reward = new ItemReward();
                reward.setRewardType(RewardType.IRON_SOURCE.getValues());
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                AppLog.logDebug("IRONSOURCE Reward= onRewardedVideoAdShowFailed  ");
                callback.onRewardResult(false, new ItemReward());

            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                AppLog.logDebug("IRONSOURCE Reward= onRewardedVideoAdClicked  ");

            }
        });
    }

    /**
     * The old ad is cleared first, so availability checks report false while a load is in flight.
     * On success the ad is stored and wired to this manager; on failure the load is retried.
     */
    private void loadAdmob(RetrierModel retrierModel) {
        rewardedAd = null;
        AppLog.logDebug("Start Load Reward");

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            public void onRewardedAdLoaded(@NonNull @NotNull RewardedAd rewardedAd) {
                RewardAdManager.this.rewardedAd = rewardedAd;
                // Routes this ad's dismiss, show-failure and impression events to this manager's
                // overrides.
                rewardedAd.setFullScreenContentCallback(RewardAdManager.this);

            }

            @Override
            public void onAdLoaded(@NonNull @NotNull Object rewardedAd) {

            }

            @Override
            public void onAdFailedToLoad(@NonNull @NotNull LoadAdError loadAdError) {
                AppLog.logDebug("ADS Reward ADMOB- onRewardedAdFailedToLoad retrier = " + retrierModel.getRetryCount());
                // The same RetrierModel is passed to the retry, so the count carries across
                // attempts; the counter is raised after the next asynchronous load has been
                // requested.
                if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    loadAdmob(retrierModel);
                    retrierModel.inCrease();
                }
            }
        };

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context,
                "YOUR_ADMOB_REWARDED_AD_UNIT_ID",
                adRequest,
                adLoadCallback);
    }

    /**
     * A new com.facebook.ads ad object is created on every load. Its listener retries on error
     * within the budget, and after a close it starts a new load with a fresh budget.
     */
    private void loadFan(RetrierModel retrierModel) {
        fanRewardedAd = null;
        fanRewardedAd = new RewardedVideoAd(
                context,
                "YOUR_FAN_REWARDED_PLACEMENT_ID");
        // Create the reward video ad with an ad listener to capture the callbacks
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                AppLog.logDebugWithTag("ADS", "Rewarded FAN video ad failed to load: " + error.getErrorMessage() + "itemRetrier = " + retrierModel.getRetryCount());
                if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    loadFan(retrierModel);
                    retrierModel.inCrease();
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                AppLog.logDebugWithTag("ADS", "Rewarded FAN video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression
                AppLog.logDebugWithTag("ADS", "Rewarded video FAN ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                reward = new ItemReward();
                // The reward is set when the video completes; closing early leaves it null, and
                // the close then reports failure.
                reward.setRewardType(RewardType.FACEBOOK.getValues());
                AppLog.logDebugWithTag("ADS", "reward FAN onRewardedVideoCompleted = ");


            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed
                AppLog.logDebugWithTag("ADS", "Rewarded FAN video ad closed!");

                if (callback != null) {
                    if (reward == null)
                        callback.onRewardResult(false, new ItemReward());
                    else
                        callback.onRewardResult(true, reward);
                }
                // Starts the next load right after the result is reported, so an ad can be ready
                // for the next request.
                loadFan(new RetrierModel(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryFB()));

            }
        };

        // Set the ad listener

        fanRewardedAd.loadAd(
                fanRewardedAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }

    public RewardAdManager(Context context) {
        this.context = context;
    }

    /**
     * An existing instance keeps its loaded ads but takes the new context.
     */
    public static RewardAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new RewardAdManager(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * AdMob loading starts first; the test devices are registered before the com.facebook.ads
     * load, and the IronSource listener is registered last.
     */
    public void load() {
        loadAdmob(new RetrierModel(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryAdmob()));
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");
        loadFan(new RetrierModel(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryFB()));
        setIronSourceListener();

    }


    /**
     * Mode -1 means disabled. If AdMob has no ad or no quota left, the method returns false unless
     * com.facebook.ads or IronSource is ready. Example: mode 2 with only IronSource ready passes
     * this check, is neither 3 nor 4, and returns true. Mode 3 always returns false here, and mode
     * 4 also requires a loaded com.facebook.ads ad.
     */
    public boolean isRewardAvailable(String featureKey) {
        int mapRewardAd = AppSettingModel.getInstance().getMapRewardAds(featureKey, 1);
        AppLog.logDebugWithTag("ADS", "ads reward type = " + mapRewardAd);

        if (mapRewardAd == -1)
            return false;
        if (rewardedAd == null || !AdQuota.canShowRewardAdmob()) {
            if ((fanRewardedAd == null || !fanRewardedAd.isAdLoaded()) && !IronSource.isRewardedVideoAvailable())
                return false;
        }
        if (mapRewardAd == 3)
            return false;

        return mapRewardAd != 4 || fanRewardedAd.isAdLoaded();

    }

    /**
     * Drops both loaded ads and the singleton, so the next getInstance builds a new manager and
     * load() has to run again.
     */
    public void reset() {
        rewardedAd = null;
        fanRewardedAd = null;
        instance = null;
    }


    /**
     * The reward is cleared first, so one from an earlier show cannot count as success. Mode -1
     * returns without ever calling the callback. Order by mode: 1 and any unlisted value try AdMob
     * then com.facebook.ads; 2 tries com.facebook.ads then AdMob; 3 AdMob only; 4 com.facebook.ads
     * only; 5 IronSource, com.facebook.ads, AdMob; 6 IronSource only; 7 AdMob, com.facebook.ads,
     * IronSource; 8 com.facebook.ads, AdMob, IronSource.
     */
    public void showReward(Activity activity, String featureKey, RewardCallback callback) {
        reward = null;
        this.callback = callback;

        int mapRewardAd = AppSettingModel.getInstance().getMapRewardAds(featureKey, 1);
        if (mapRewardAd == -1) {
            return;
        }
        if (mapRewardAd == 1) {
            showAdmob(activity);
        } else if (mapRewardAd == 1) {
            showAdmob(activity);
        } else if (mapRewardAd == 2) {
            showFan(activity);
        } else if (mapRewardAd == 3) {
            showAdmobOnly(activity);
        } else if (mapRewardAd == 4) {
            showFanOnly(activity);
        } else if (mapRewardAd == 7) {
            showAdmobOrIronSource(activity);
        } else if (mapRewardAd == 5) {
            showIronSourceOrFan(activity);
        } else if (mapRewardAd == 6) {
            showIronSource(activity);
        } else if (mapRewardAd == 8) {
            showFanOrIronSource(activity);
        } else
            showAdmob(activity);
    }


    /**
     * AdMob is used only if an ad is loaded and AdQuota still allows a reward impression;
     * otherwise com.facebook.ads is tried, and failure is reported at once if neither is ready.
     */
    void showAdmob(Activity activity) {
        if (rewardedAd != null && AdQuota.canShowRewardAdmob()) {
            rewardedAd.show(activity, this);
        } else {
            AppLog.logDebug("------------ showAdmob wasn't ready------------ ");

            if (fanRewardedAd != null && fanRewardedAd.isAdLoaded()) {
                fanRewardedAd.show();
            } else {
                callback.onRewardResult(false, new ItemReward());
            }
        }
    }

    /**
     * No fallback: without a usable AdMob ad, failure is reported at once.
     */
    void showAdmobOnly(Activity activity) {
        if (rewardedAd != null && AdQuota.canShowRewardAdmob()) {
            rewardedAd.show(activity, this);
        } else {
            callback.onRewardResult(false, new ItemReward());
        }
    }

    void showFan(Activity activity) {
        if (fanRewardedAd != null && fanRewardedAd.isAdLoaded()) {
            fanRewardedAd.show();
        } else {
            AppLog.logDebug("------------ FAN wasn't ready------------ ");

            if (rewardedAd != null && AdQuota.canShowRewardAdmob()) {
                rewardedAd.show(activity, this);
            } else {
                callback.onRewardResult(false, new ItemReward());
            }
        }
    }

    /**
     * No fallback: without a loaded com.facebook.ads ad, failure is reported at once.
     */
    void showFanOnly(Activity activity) {
        if (fanRewardedAd != null && fanRewardedAd.isAdLoaded()) {
            fanRewardedAd.show();
        } else {
            callback.onRewardResult(false, new ItemReward());
        }
    }

    /**
     * The order is AdMob, then com.facebook.ads, then IronSource.
     */
    void showAdmobOrIronSource(Activity activity) {
        if (rewardedAd != null && AdQuota.canShowRewardAdmob()) {
            rewardedAd.show(activity, this);
        } else {
            AppLog.logDebug("------------ showAdmob wasn't ready------------ ");

            if (fanRewardedAd != null && fanRewardedAd.isAdLoaded()) {
                fanRewardedAd.show();
            } else if (IronSource.isRewardedVideoAvailable()) {
                IronSource.showRewardedVideo();
            } else {
                callback.onRewardResult(false, new ItemReward());
            }
        }
    }

    /**
     * The order is com.facebook.ads, then AdMob, then IronSource.
     */
    void showFanOrIronSource(Activity activity) {
        if (fanRewardedAd != null && fanRewardedAd.isAdLoaded()) {
            fanRewardedAd.show();
        } else {
            AppLog.logDebug("------------ FAN wasn't ready------------ ");

            if (rewardedAd != null && AdQuota.canShowRewardAdmob()) {
                rewardedAd.show(activity, this);
            } else if (IronSource.isRewardedVideoAvailable()) {
                IronSource.showRewardedVideo();
            } else {
                callback.onRewardResult(false, new ItemReward());
            }
        }
    }


    /**
     * The order is IronSource, then com.facebook.ads, then AdMob.
     */
    void showIronSourceOrFan(Activity activity) {

        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();

        } else {
            if (fanRewardedAd != null && fanRewardedAd.isAdLoaded()) {
                fanRewardedAd.show();
            } else {
                AppLog.logDebug("------------ FAN wasn't ready------------ ");
                if (rewardedAd != null && AdQuota.canShowRewardAdmob()) {
                    rewardedAd.show(activity, this);
                } else {
                    callback.onRewardResult(false, new ItemReward());
                }
            }
        }
    }

    /**
     * No fallback: failure is reported at once if IronSource has no video available.
     */
    void showIronSource(Activity activity) {

        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        } else {
            callback.onRewardResult(false, new ItemReward());
        }
    }

    /**
     * AdMob calls onUserEarnedReward before the dismissal when a reward is earned, so the reward
     * field already shows the outcome here. The ad is then discarded and a new load starts.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        AppLog.logDebugWithTag("ADS", " ADMOB reward onAdDismissedFullScreenContent ");
        if (callback != null) {
            if (reward == null)
                callback.onRewardResult(false, new ItemReward());
            else
                callback.onRewardResult(true, reward);
        }
        rewardedAd = null;
        loadAdmob(new RetrierModel(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryAdmob()));

    }

    /**
     * Reports failure regardless of the reward field, then discards the ad and reloads.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull @NotNull com.google.android.gms.ads.AdError adError) {
        callback.onRewardResult(false, new ItemReward());
        AppLog.logDebugWithTag("ADS", " ADMOB reward onAdFailedToShowFullScreenContent ");
        rewardedAd = null;
        loadAdmob(new RetrierModel(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryAdmob()));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppLog.logDebugWithTag("ADS", " ADMOB reward onAdShowedFullScreenContent ");
        // Counts this impression against the quota that canShowRewardAdmob checks before any later
        // AdMob show.
        AdQuota.recordRewardImpression();
    }

    /**
     * Only records the reward; the callback fires on dismissal.
     */
    @Override
    public void onUserEarnedReward(@NonNull @NotNull RewardItem rewardItem) {
        reward = new ItemReward();
        reward.setRewardType(RewardType.ADMOB.getValues());
        AppLog.logDebugWithTag("ADS", "ADMOB reward onUserEarnedReward = ");
    }

    /**
     * On failure the callback always receives a new empty ItemReward; on success it receives the
     * reward whose type names the library that granted it.
     */
    public interface RewardCallback {
        void onRewardResult(boolean isSuccess, ItemReward itemReward);
    }
}
