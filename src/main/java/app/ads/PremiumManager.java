/*
 * Keeps one lazily created process-wide premium state; setActivePremium only ever sets the flag to
 * true and logs it, and no shown method sets it back to false.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

import kiwi.unblock.proxy.activity.premium.ItemSubscription;

public class PremiumManager {

    private static PremiumManager instance;

    private boolean premiumChecked = false;
    boolean activePremium = false;
    List<ItemSubscription> premiumListeners = new ArrayList<>();

    public static PremiumManager getInstance() {
        if (instance == null) {
            instance = new PremiumManager();
        }
        return instance;
    }

    public void setActivePremium() {
        KiwiLog.logDebug("Kiwi VPN activePremium");

        activePremium = true;
    }




}
