// Stand-in for Audience Network's AdSettings: keeps the test device hashes it is given.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        // Only stored and never read, whereas the SDK serves test ads to devices listed this way.
        testDevices.add(deviceIdHash);
    }
}
