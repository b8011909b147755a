// Stand-in for Audience Network's Ad (the Audience Network SDK is not served).
package com.facebook.ads;

/**
 * Declares no methods, unlike the Audience Network Ad, which declares loadAd, destroy and
 * getPlacementId.
 */
public interface Ad {
}
