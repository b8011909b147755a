/*
 * Gives the screens static names for the reward points, the spin, scratch and video chances, the
 * ad-free time, the daily check-in and the AdMob impression and click counters. Every method is a
 * one-line hand-off to an inherited AdQuota static, so the state and the rules on it live there.
 * Several pairs reach the same AdQuota method and behave the same: addPoints and recordReward,
 * deductPoints and usePoints, getSpins and getRemainingSpins, and addAdFreeTime and
 * extendNoAdsTime.
 */
package ads;

import java.util.Date;

import app.ads.AdQuota;

/**
 * The wallet and ad counters under the names the screens call. AdQuota holds the logic and the
 * stored values; each method here hands on to the AdQuota method that does the same job.
 */
public class AdGate extends AdQuota {

    public static long getBalance() {
        return getPoints();
    }

    /**
     * rewardType is passed on unchanged; addReward decides what it selects.
     */
    public static void addPoints(long point, int rewardType) {
        addReward(point, rewardType);
    }

    public static void recordReward(long point, int rewardType) {
        addReward(point, rewardType);
    }

    public static void deductPoints(int points) {
        consumeRewardPoints(points);
    }

    public static void usePoints(int points) {
        consumeRewardPoints(points);
    }

    /**
     * Called after each reward video is granted: uses one of today's reward video chances.
     */
    public static void useRewardVideoChance() {
        useVideoChance();
    }

    /**
     * Both values go to setPoints in the same order, point first and then bonus.
     */
    public static void updateRewardInfo(long point, long bonus) {
        setPoints(point, bonus);
    }

    public static long getMaxPrize() {
        return getPoints();
    }

    public static int getSpins() {
        return getRemainSpin();
    }

    public static int getRemainingSpins() {
        return getRemainSpin();
    }

    public static void addSpins(int amount) {
        addSpin(amount);
    }

    public static void consumeSpin() {
        useSpin();
    }

    public static int getRemainingScratches() {
        return getRemainScratch();
    }

    public static void useScratch() {
        useScratchChance();
    }

    public static int getRewardVideoCount() {
        return getRemainVideo();
    }

    public static void addAdFreeTime(long timeSecond) {
        extendAdsTime(timeSecond);
    }

    public static void extendNoAdsTime(long timeSecond) {
        extendAdsTime(timeSecond);
    }

    /**
     * Returns isShowAdsTimeUp's answer unchanged; screens make this check before they show a
     * dialog.
     */
    public static boolean beforeShowDialog() {
        return isShowAdsTimeUp();
    }

    /**
     * The Date passed in is the day asked about; the streak count and the active flag for it come
     * from AdQuota's stored check-ins.
     */
    public static int getCheckedInDays(Date day) {
        return getStreakDay(day);
    }

    public static boolean isCheckedInToday(Date day) {
        return isDayActive(day);
    }

    public static void saveCheckIn(Date day) {
        markDayActive(day);
    }

    public static boolean canShowInterstitial() {
        return canShowInterstitialAdmob();
    }

    public static boolean canShowNative() {
        return canShowNativeAdmob();
    }

    public static boolean canShowRewardedAdmob() {
        return canShowRewardAdmob();
    }

    /**
     * Each reported click counts down AdQuota's click allowance through decrementClickAds.
     */
    public static void onAdClicked() {
        decrementClickAds();
    }

    public static void onInterstitialShown() {
        recordInterstitialImpression();
    }

    public static void onNativeShown() {
        recordNativeImpression();
    }

    public static void onRewardedAdmobShown() {
        recordRewardImpression();
    }
}
