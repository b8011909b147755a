/*
 * Keeps the app's local ad and reward counters in PreferenceStore and mirrors wallet changes to
 * the server and to EventBus subscribers. Per-day counters use a formatted date as the key prefix,
 * so a new day reads fresh defaults without any reset step. Impression counters take the date from
 * the device clock, while click, scratch, video and spin counters take it from AppSettingModel's
 * server time. Point and bonus balances live under two fixed keys, and addReward,
 * consumeRewardPoints and setPoints post an ItemReward so listeners can refresh. A seconds-based
 * TIME_SHOW_ADS deadline pauses ads until it passes, and check-in flags per date feed the streak
 * count.
 */
package app.ads;

import java.util.Date;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RewardType;
import kiwi.unblock.proxy.model.UserModel;

import org.greenrobot.eventbus.EventBus;

import presenter.ItemPresenter;
import presenter.ItemView;

import static app.ads.DateUtils.yesterday;

public class AdQuota {
    /**
     * The view of the server calls that mirror the wallet: it always reports itself as added, so
     * failed sends are retried, and it ignores every answer.
     */
    static final ItemView SERVER_SYNC = new ItemView() {
        @Override public boolean isAdded() { return true; }
        @Override public void setLoadingState(boolean isLoading) { }
        @Override public void onError(ErrorModel message) { }
        @Override public void onVerifySuccess() { }
        @Override public void onRewardSuccess(ItemReward itemReward) { }
        @Override public void onLoginFailed(ErrorModel errorModel) { }
        @Override public void onRewardFailed(ErrorModel errorModel) { }
        @Override public void onRegisterFailed(ErrorModel errorModel) { }
        @Override public void onReceiptVerifyFailed(ErrorModel errorModel) { }
        @Override public void onReceiptVerified(ItemReceipt itemReceipt) { }
        @Override public void onPurchaseSuccess(ItemReceipt itemReceipt) { }
        @Override public void onPurchaseFailed(ErrorModel errorModel) { }
        @Override public void onUserUpdated(UserModel userModel) { }
        @Override public void onUserUpdateFailed(ErrorModel errorModel) { }
        @Override public void onUserRegistered(UserModel userModel) { }
    };

    // Timer Ads

    public static boolean isShowAdsTimeUp() {
        // TIME_SHOW_ADS holds a deadline in epoch seconds. With the default 0 any current time is
        // past it, so ads are allowed until extendAdsTime sets a future deadline.
        return (System.currentTimeMillis() / 1000) - PreferenceStore.getLong("TIME_SHOW_ADS", 0) > 0;
    }

    // DAILY LIMIT
    public static boolean canShowBannerAdmob() {
        // The count defaults to 1, the same default the record methods read, and the check passes
        // while count is at most the remote maximum. With a maximum of 3, counts 1, 2 and 3 pass,
        // so after three recordings the stored 4 fails.
        int count = PreferenceStore.getInt(DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_BANNER", 1);
        KiwiLog.logDebugWithTag("Kiwi VPN", "getImpression canShowBannerAdmob " +
                count +
                " max = " + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getMaxImpressionBannerAdmobInDay() +
                " -- " + DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_BANNER");
        return count <= RemoteConfigModel.getInstance().getAppSettingRemoteModel().getMaxImpressionBannerAdmobInDay();
    }

    public static boolean canShowInterstitialAdmob() {

        // recordInterstitialImpression increments this same key.
        int count = PreferenceStore.getInt(DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL", 1);
        KiwiLog.logDebugWithTag("Kiwi VPN", "getImpression getRemainImpressionInterstitial " +
                count +
                " max = " + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getMaxImpressionInterstitialAdmobInDay() +
                " -- " + DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL");
        return count <= RemoteConfigModel.getInstance().getAppSettingRemoteModel().getMaxImpressionInterstitialAdmobInDay();
    }

    public static boolean canShowNativeAdmob() {
        // recordNativeImpression increments this key; NativeAdManager.popAdmobAd calls it for each
        // ad it hands out.
        int count = PreferenceStore.getInt(DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE", 1);
        KiwiLog.logDebugWithTag("Kiwi VPN", "getImpression canShowNativeAdmob " +
                count +
                " max = " + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getMaxImpressionNativeAdmobInDay() +
                " -- " + DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE");
        return count <= RemoteConfigModel.getInstance().getAppSettingRemoteModel().getMaxImpressionNativeAdmobInDay();
    }

    public static boolean canShowRewardAdmob() {
        // recordRewardImpression increments this key.
        int count = PreferenceStore.getInt(DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_REWARD", 1);
        KiwiLog.logDebugWithTag("Kiwi VPN", "getImpression canShowRewardAdmob " +
                count +
                " max = " + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getMaxImpressionRewardAdmobInDay() +
                " -- " + DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_REWARD");
        return count <= RemoteConfigModel.getInstance().getAppSettingRemoteModel().getMaxImpressionRewardAdmobInDay();
    }

    public static void markDayActive(Date day) {
        // Any nonzero flag marks the date as checked in for isDayActive and getStreakDay.
        PreferenceStore.putInt(DateUtils.dailyCheckInKey(day), 1);
    }

    public static void decrementClickAds() {
        int count = getRemainClickAds();
        // The count stops at zero and never goes negative; at zero AdGate.canShowAds blocks ads.
        // Starting from the default of 4, the first click of the server day writes 3.
        if (count == 0) return;
        PreferenceStore.putInt(DateUtils.formatDate(AppSettingModel.getInstance().getCurrentServerTime()) + "_TODAY_REMAIN_CLICK_ADS", --count);
    }

    /**
     * Deducts points from the local point balance only; the bonus balance is not touched.
     */
    public static void consumeRewardPoints(int points) {

        long currentPoints = getPoints();
        long deductValue = currentPoints - points;

        // With too few points the balance is clamped to 0 and nothing is sent or posted. For
        // example, a balance of 100 and points of 150 store 0 and return.
        if (deductValue < 0) {
            PreferenceStore.putLong("VVROV2VXTnRWblZrUmtKMllWYzFNQT09", 0L);
            return;
        }

        PreferenceStore.putLong("VVROV2VXTnRWblZrUmtKMllWYzFNQT09", deductValue);

        ItemReward redeemReward = new ItemReward();
        redeemReward.setReward(points);

        // The server call goes through SERVER_SYNC, which ignores the answer. The event is then
        // posted with the full amount that was deducted.
        new ItemPresenter(SERVER_SYNC).claimReward(redeemReward);
        EventBus.getDefault().post(redeemReward);
    }

    public static void recordInterstitialImpression() {
        // Reading with default 1 before incrementing means the first recording of a day stores 2,
        // which keeps this in step with the can-show checks.
        int impression = PreferenceStore.getInt(DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL", 1);
        String key = DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL";
        PreferenceStore.putInt(key, ++impression);
        KiwiLog.logDebugWithTag("Kiwi VPN", "getImpression Interstitial " + impression);
    }

    public static void recordNativeImpression() {
        int impression = PreferenceStore.getInt(DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE", 1);
        String key = DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE";
        PreferenceStore.putInt(key, ++impression);
        KiwiLog.logDebugWithTag("Kiwi VPN", "getImpression Native " + impression);
    }

    public static void recordRewardImpression() {
        int impression = PreferenceStore.getInt(DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_REWARD", 1);
        String key = DateUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_REWARD";
        PreferenceStore.putInt(key, ++impression);
        KiwiLog.logDebugWithTag("Kiwi VPN", "getImpression Reward " + impression);
    }


    public static void useScratchChance() {
        int count = getRemainScratch();
        // The count stops at 0. The daily default is 10, from getRemainScratch.
        if (count == 0) return;
        PreferenceStore.putInt(DateUtils.formatDate(AppSettingModel.getInstance().getCurrentServerTime()) + "_TODAY_REMAIN_REWARD_SCRATCH", --count);
    }


    public static void useVideoChance() {
        int count = getRemainVideo();
        // The count stops at 0. The daily default is 8, from getRemainVideo.
        if (count == 0) return;
        PreferenceStore.putInt(DateUtils.formatDate(AppSettingModel.getInstance().getCurrentServerTime()) + "_TODAY_REMAIN_REWARD_VIDEO", --count);
    }

    public static void useSpin() {
        int count = getRemainSpin();
        // The count stops at 0. The daily default is 7, and addSpin can raise it above that.
        if (count == 0) return;
        PreferenceStore.putInt(DateUtils.formatDate(AppSettingModel.getInstance().getCurrentServerTime()) + "_REMAIN_SPIN", --count);
    }


    public static void setPoints(long point, long bonus) {
        // Overwrites both balances outright. Unlike addReward, nothing is sent to the server, and
        // the posted ItemReward carries no amount.
        PreferenceStore.putLong("VVROV2VXTnRWblZrUmtKMllWYzFNQT09", point);
        PreferenceStore.putLong("VmtjNU1GbFhlRkZpTW14MVpFRTlQUT09", bonus);
        EventBus.getDefault().post(new ItemReward());
    }

    public static long getPoints() {
        // An unset point balance reads as 250.
        return PreferenceStore.getLong("VVROV2VXTnRWblZrUmtKMllWYzFNQT09", 250);
    }


    // Counts consecutive check-in days (at most 7) ending today or yesterday
    public static int getStreakDay(Date day) {
        // If today is unflagged and yesterday is not exactly 1, the streak is broken and the
        // result is 0.
        if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(day), 0) == 0 &&
                PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(day)), 0) != 1)
            return 0;

        // When today is not yet checked in, counting starts at yesterday, so the streak survives
        // until today ends. For example, if yesterday and the day before are flagged but three
        // days ago is not, the result is 2.
        if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(day), 0) == 0) {

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(day)), 0) == 0)
                return 0;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(day))), 0) == 0)
                return 1;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(yesterday(day)))), 0) == 0)
                return 2;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(yesterday(yesterday(day))))), 0) == 0)
                return 3;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(yesterday(yesterday(yesterday(day)))))), 0) == 0)
                return 4;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(yesterday(yesterday(yesterday(yesterday(day))))))), 0) == 0)
                return 5;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(yesterday(yesterday(yesterday(yesterday(yesterday(day)))))))), 0) == 0)
                return 6;

            // After seven flagged days ending yesterday, yesterday's flag is cleared. Later calls
            // for the same unchecked day then hit the first test and return 0, which restarts the
            // cycle.
            PreferenceStore.putInt(DateUtils.dailyCheckInKey(yesterday(day)), 0);

            return 0;
        } else {

            // When today is flagged it counts as 1, and each earlier consecutive flagged day adds
            // one, up to 7 when the six days before it are all flagged.
            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(day)), 0) == 0)
                return 1;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(day))), 0) == 0)
                return 2;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(yesterday(day)))), 0) == 0)
                return 3;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(yesterday(yesterday(day))))), 0) == 0)
                return 4;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(yesterday(yesterday(yesterday(day)))))), 0) == 0)
                return 5;

            if (PreferenceStore.getInt(DateUtils.dailyCheckInKey(yesterday(yesterday(yesterday(yesterday(yesterday(yesterday(day))))))), 0) == 0)
                return 6;

            return 7;
        }
    }

    public static int getRemainClickAds() {
        // Keyed by the server date, so the allowance of 4 clicks applies afresh on each new server
        // day.
        return PreferenceStore.getInt(DateUtils.formatDate(AppSettingModel.getInstance().getCurrentServerTime()) + "_TODAY_REMAIN_CLICK_ADS", 4);
    }

    public static int getRemainScratch() {
        return PreferenceStore.getInt(DateUtils.formatDate(AppSettingModel.getInstance().getCurrentServerTime()) + "_TODAY_REMAIN_REWARD_SCRATCH", 10);
    }

    public static int getRemainVideo() {
        return PreferenceStore.getInt(DateUtils.formatDate(AppSettingModel.getInstance().getCurrentServerTime()) + "_TODAY_REMAIN_REWARD_VIDEO", 8);
    }

    public static int getRemainSpin() {
        return PreferenceStore.getInt(DateUtils.formatDate(AppSettingModel.getInstance().getCurrentServerTime()) + "_REMAIN_SPIN", 7);
    }

    public static long getBonusPoints() {
        // An unset bonus balance reads as 250.
        return PreferenceStore.getLong("VmtjNU1GbFhlRkZpTW14MVpFRTlQUT09", 250);
    }


    public static void addReward(long point, int rewardType) {
        // The same amount is added to both the point balance and the bonus balance.
        long finalPoint = getPoints() + point;
        long bonusPoint = getBonusPoints() + point;

        PreferenceStore.putLong("VVROV2VXTnRWblZrUmtKMllWYzFNQT09", finalPoint);
        PreferenceStore.putLong("VmtjNU1GbFhlRkZpTW14MVpFRTlQUT09", bonusPoint);

        ItemReward rewardItem = new ItemReward();
        rewardItem.setReward(point);
        rewardItem.setRewardType(rewardType);

        // Invite rewards are stored and posted locally but are not sent with sendReward.
        if (rewardType != RewardType.INVITE.getValues()) {
            new ItemPresenter(SERVER_SYNC).sendReward(rewardItem);
        }
        EventBus.getDefault().post(rewardItem);
    }


    public static void addSpin(int amount) {
        int count = getRemainSpin();
        // Starts from the default of 7 if nothing is stored today, so addSpin(2) on a fresh day
        // stores 9.
        PreferenceStore.putInt(DateUtils.formatDate(AppSettingModel.getInstance().getCurrentServerTime()) + "_REMAIN_SPIN", count + amount);
    }

    public static boolean isDayActive(Date day) {
        // Reads the flag written by markDayActive; a date never marked reads 0 and counts as
        // inactive.
        return PreferenceStore.getInt(DateUtils.dailyCheckInKey(day), 0) != 0;
    }


    public static void extendAdsTime(long timeSecond) {
        // A running timer is extended, and an expired one restarts from now. For example, with a
        // deadline 1000 s ahead, adding 600 makes it 1600 s ahead; if the deadline has passed, it
        // becomes now + 600.
        if (!isShowAdsTimeUp())
            PreferenceStore.putLong("TIME_SHOW_ADS", PreferenceStore.getLong("TIME_SHOW_ADS", 0) + (timeSecond));
        else
            PreferenceStore.putLong("TIME_SHOW_ADS", (System.currentTimeMillis() / 1000) + timeSecond);
    }
}
