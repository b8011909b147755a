/*
 * Loads rewarded ads from AdMob and Facebook Audience Network, keeping at most one loaded ad from
 * each, and shows one in the order given by a per-zone reward type from AppSettingModel. loadAds
 * starts both loads, each with a retry counter built from remote config. showReward clears
 * earnedReward, stores the callback and picks the network order. The reward listeners set
 * earnedReward, and when an ad is dismissed or closed the callback gets success only if
 * earnedReward was set; the used network then reloads. Both networks share callback and
 * earnedReward, so only one ad should be shown at a time.
 */
package ads;

import android.app.Activity;
import android.content.Context;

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

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RetrierModel;
import kiwi.unblock.proxy.model.RewardType;

/**
 * The manager itself acts as AdMob's full-screen callback and reward listener: it is passed to
 * setFullScreenContentCallback and to show.
 */
public class RewardedAdManager extends FullScreenContentCallback implements OnUserEarnedRewardListener {

    private static RewardedAdManager instance;
    Context context;
    private RewardedAd rewardedAd;
    // FAN
    RewardedVideoAd fanRewardedAd;
    // CALLBACK
    RewardCallback callback;
    /**
     * Null means no reward has been earned for the current show. showReward resets it, and the
     * dismiss and close handlers read it.
     */
    ItemReward earnedReward;
    public interface RewardCallback{
        void onRewardResult(boolean success,ItemReward itemReward);
    }

    public RewardedAdManager(Context context) {
        this.context = context;
    }

    public static RewardedAdManager getInstance(Context context) {
        if(instance == null){
            instance = new RewardedAdManager(context);
        }
        // The context is replaced on every call, so later loads use the most recently passed
        // context.
        instance.context = context;
        return instance;
    }
    public void loadAds(){
        final RetrierModel itemRetrier = new RetrierModel(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryAdmob());
        loadAdmobReward(itemRetrier);

        AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("");
        AdSettings.addTestDevice("TEST_DEVICE_HASH_2");

        RetrierModel fanRetrier = new RetrierModel(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryFB());
        loadFanReward(fanRetrier);
    }

    private void loadAdmobReward(RetrierModel itemRetrier) {
        // Cleared first, so isRewardAvailable and the show methods treat AdMob as not ready while
        // this load is running.
        rewardedAd = null;
        DebugLog.logDebug("Start Load Reward");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(RewardedAdManager.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                DebugLog.logDebug("ADS Reward ADMOB- onRewardedAdFailedToLoad retrier = " + itemRetrier.getRetryCount());
                // The same retrier is shared by the whole chain of retries. If its count started
                // at 0 with a maximum of 2, failures would trigger reloads at counts 0 and 1,
                // giving three load attempts in all. The count is raised right after the
                // asynchronous load is started, so it is updated before the next failure can
                // arrive.
                if(itemRetrier.getRetryCount() < itemRetrier.getMaxRetry()){
                    loadAdmobReward(itemRetrier);
                    itemRetrier.inCrease();
                }
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, "YOUR_ADMOB_REWARDED_AD_UNIT_ID",
                adRequest, adLoadCallback);
    }

    // ============================= FAN =====================================:
    private void loadFanReward( final RetrierModel itemRetrier) {
        fanRewardedAd = null;
        // Each load replaces the previous FAN object, so isAdLoaded always refers to the most
        // recent request.
        fanRewardedAd = new RewardedVideoAd(context, "YOUR_FAN_REWARDED_PLACEMENT_ID");
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
                DebugLog.logWithMessage("ADS",
                        "Rewarded FAN video ad failed to load: "
                                + adError.getErrorMessage() + "itemRetrier = " + itemRetrier.getRetryCount());

                // Same retry rule as the AdMob chain, using the FAN retry limit.
                if(itemRetrier.getRetryCount() < itemRetrier.getMaxRetry()){
                    loadFanReward(itemRetrier);
                    itemRetrier.inCrease();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                DebugLog.logWithMessage("ADS",
                        "Rewarded FAN video ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                DebugLog.logWithMessage("ADS", "Rewarded FAN video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
                DebugLog.logWithMessage("ADS", "Rewarded video FAN ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                // You can use this event to initialize your reward
                earnedReward = new ItemReward();
                // Marks the reward as coming from FAN; the close handler below turns it into a
                // success result.
                earnedReward.setRewardType(RewardType.FACEBOOK.getValues());
                DebugLog.logWithMessage("ADS", "reward FAN onRewardedVideoCompleted = ");
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                DebugLog.logWithMessage("ADS", "Rewarded FAN video ad closed!");

                // Closing always reports a result when a callback is set (failure if the video was
                // not completed), and then starts a fresh FAN load with a new retry budget.
                if(callback != null){
                    if(earnedReward == null){
                        callback.onRewardResult(false,new ItemReward());
                    }else{
                        callback.onRewardResult(true,earnedReward);
                    }
                }

                loadFanReward(new RetrierModel(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryFB()));
            }
        };

        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig =
                fanRewardedAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build();
        // Load ad into Rewarded Video
        fanRewardedAd.loadAd(loadAdConfig);
    }

    /**
     * The reward type comes from the zone mapping, defaulting to 1, and -1 turns rewards off.
     * AdMob counts only when AdGate.canShowRewardedAdmob() also holds.
     */
    public boolean isRewardAvailable(String zoneId){

        int rewardType  = AppSettingModel.getInstance().getMapRewardAds(zoneId,1);
        DebugLog.logWithMessage("ADS","ads reward type = " + rewardType);
        if(rewardType == -1){
           return false;
        }
        // && binds tighter than ||, so this reads as (AdMob ready and allowed by AdGate) or FAN
        // loaded. For example, type 2 with only AdMob ready returns true, while type 3 returns
        // false whenever either ad is ready.
        if(rewardedAd != null && AdGate.canShowRewardedAdmob() || (fanRewardedAd != null && fanRewardedAd.isAdLoaded())){
            if(rewardType == 3){
                return false;
            }
            if(rewardType == 4){
                if(!fanRewardedAd.isAdLoaded()){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the singleton. The next getInstance builds a new manager, which has no ads until
     * loadAds runs again.
     */
    public void release(){
        rewardedAd = null;
        fanRewardedAd = null;
        instance = null;
    }

    public void showReward(Activity activity, String zoneId, RewardCallback rewardCallback){
        // Cleared so a reward from an earlier show cannot be reported for this one.
        earnedReward = null;
        this.callback = rewardCallback;
        int rewardType  = AppSettingModel.getInstance().getMapRewardAds(zoneId,1);


        // Type -1 returns without calling the callback, so the caller gets no result. Types 5, 6
        // and any unknown value behave like 1, type 7 runs the same checks as 1, and type 8 the
        // same as 2.
        if(rewardType == 1){
            showAdmobThenFan(activity);
        }else if(rewardType == -1){
            return;
        }else{
            switch (rewardType){
                case 1:{
                    showAdmobThenFan(activity);
                    break;
                }
                case 2:{
                    showFanThenAdmob(activity);
                    break;
                }
                case 3:{
                    showAdmobOnly(activity);
                    break;
                }
                case 4:{
                    showFanOnly(activity);
                    break;
                }
                case 5:{
                    showAdmobThenFan(activity);
                    break;
                }
                case 6:{
                    showAdmobThenFan(activity);
                    break;
                }
                case 7:{
                    showAdmobWithFanFallback(activity);
                    break;
                }
                case 8:{
                    showFanThenAdmobAlt(activity);
                    break;
                }
                default:
                    showAdmobThenFan(activity);
                    break;
            }
        }

    }

    /**
     * Prefers AdMob and falls back to FAN. If neither is ready, failure is reported at once; a
     * null rewardCallback would throw here.
     */
    void showAdmobThenFan(Activity activity){

        if(rewardedAd != null && AdGate.canShowRewardedAdmob()){
            rewardedAd.show(activity, this);
        }else{
            DebugLog.logDebug("------------ showAdmob wasn't ready------------ ");
            if(fanRewardedAd != null && fanRewardedAd.isAdLoaded()){
                fanRewardedAd.show();
            }else{
                callback.onRewardResult(false,new ItemReward());
            }
        }
    }

    void showAdmobWithFanFallback(Activity activity){

        if(rewardedAd != null && AdGate.canShowRewardedAdmob()){
            rewardedAd.show(activity, this);
        }else{
            DebugLog.logDebug("------------ showAdmob wasn't ready------------ ");
            if(fanRewardedAd != null && fanRewardedAd.isAdLoaded()){
                fanRewardedAd.show();
            }else{
                callback.onRewardResult(false,new ItemReward());
            }
        }
    }

    /**
     * Offers no fallback: if the AdMob ad is missing or AdGate refuses, the result is failure.
     */
    void showAdmobOnly(Activity activity){
        if(rewardedAd != null && AdGate.canShowRewardedAdmob()){
            rewardedAd.show(activity, this);
        }else{
            callback.onRewardResult(false,new ItemReward());
        }
    }

    void showFanThenAdmob(Activity activity){
        if(fanRewardedAd != null && fanRewardedAd.isAdLoaded()){
            fanRewardedAd.show();
        }else{
            DebugLog.logDebug("------------ FAN wasn't ready------------ ");
            if(rewardedAd != null && AdGate.canShowRewardedAdmob()){
                rewardedAd.show(activity, this);
            }else{
                callback.onRewardResult(false,new ItemReward());
            }
        }
    }

    void showFanThenAdmobAlt(Activity activity){
        if(fanRewardedAd != null && fanRewardedAd.isAdLoaded()){
            fanRewardedAd.show();
        }else{
            DebugLog.logDebug("------------ FAN wasn't ready------------ ");
            if(rewardedAd != null && AdGate.canShowRewardedAdmob()){
                rewardedAd.show(activity, this);
            }else{
                callback.onRewardResult(false,new ItemReward());
            }
        }
    }

    /**
     * FAN only; if no FAN ad is loaded, the result is failure.
     */
    void showFanOnly(Activity activity){
        if(fanRewardedAd != null && fanRewardedAd.isAdLoaded()){
            fanRewardedAd.show();
        }else{
            callback.onRewardResult(false,new ItemReward());
        }
    }

    // ========================= callback FULL SCREEN REWARD
    @Override
    public void onAdDismissedFullScreenContent() {
        DebugLog.logWithMessage("ADS"," ADMOB reward onAdDismissedFullScreenContent ");

        // Success depends on whether onUserEarnedReward set earnedReward during this show.
        if(callback != null){
            if(earnedReward == null){
                callback.onRewardResult(false,new ItemReward());
            }else{
                callback.onRewardResult(true,earnedReward);
            }
        }
        // A shown AdMob rewarded ad cannot be shown again, so it is dropped and a new load starts
        // with a fresh retry budget.
        rewardedAd = null;
        loadAdmobReward(new RetrierModel(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryAdmob()));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        // Unlike the dismiss handler, this calls the callback without checking it for null. It
        // then reloads in the same way.
        callback.onRewardResult(false,new ItemReward());
        DebugLog.logWithMessage("ADS"," ADMOB reward onAdFailedToShowFullScreenContent ");
        rewardedAd = null;
        loadAdmobReward(new RetrierModel(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getRetryAdmob()));

    }

    @Override
    public void onAdShowedFullScreenContent() {
        DebugLog.logWithMessage("ADS"," ADMOB reward onAdShowedFullScreenContent ");
        // Recording the show with AdGate affects later canShowRewardedAdmob checks, which gate
        // every AdMob path here.
        AdGate.onRewardedAdmobShown();
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        earnedReward = new ItemReward();
        // Marks the reward as coming from AdMob; onAdDismissedFullScreenContent then reports
        // success.
        earnedReward.setRewardType(RewardType.ADMOB.getValues());
        DebugLog.logWithMessage("ADS","ADMOB reward onUserEarnedReward = ");
    }
}
