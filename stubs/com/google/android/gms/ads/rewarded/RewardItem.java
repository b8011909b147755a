// Stand-in for AdMob's RewardItem (the reward of a watched ad).
package com.google.android.gms.ads.rewarded;

/**
 * Unlike AdMob's RewardItem, this stub has no getAmount or getType.
 */
public interface RewardItem {
}
