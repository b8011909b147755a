// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM. Pages are never
// fetched, so no cookie, cache or site data is kept: clearing has nothing to remove.
package org.mozilla.geckoview;

public class StorageController {
    public GeckoResult<Void> clearData(long flags) {
        return GeckoResult.fromValue(null);
    }
}
