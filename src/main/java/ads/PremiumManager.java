/*
 * A lazily created, process-wide instance that holds a premium flag. The flag starts false, and
 * activatePremium is the only method shown that sets it.
 */
package ads;

import java.util.ArrayList;
import java.util.List;

public class PremiumManager {
    private static PremiumManager instance;

    public static PremiumManager getInstance(){
        if(instance == null){
            instance = new PremiumManager();
        }
        return instance;

    }

    boolean premiumActive = false;
    private boolean premiumPending = false;
    List pendingItems = new ArrayList<>();


    public void activatePremium(){
        DebugLog.logDebug("Kiwi VPN activePremium");
        premiumActive = true;
    }



}
