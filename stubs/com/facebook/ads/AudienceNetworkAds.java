// Stand-in for Audience Network's AudienceNetworkAds: there is no network to set up, so initialize only records it.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
