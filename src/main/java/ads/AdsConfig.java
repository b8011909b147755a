/*
 * Answers from AppGate.isAdAllowed, which asks app.ads.AdGate.canShowAds in turn.
 */
package ads;

/**
 * Whether the screens show ads at all.
 */
public class AdsConfig {
    public static boolean isAdsEnabled() {
        return AppGate.isAdAllowed();
    }
}
