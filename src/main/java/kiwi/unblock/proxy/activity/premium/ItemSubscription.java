/*
 * Holds one purchase record: a subscription flag, a product id, an auto-renew flag and the billing
 * library's PurchaseInfo, each filled through its own setter.
 */
package kiwi.unblock.proxy.activity.premium;

import com.anjlab.android.iab.v3.PurchaseInfo;

public class ItemSubscription {

    /**
     * Only subscription and purchaseInfo have getters in this class; productId and autoRenew are
     * read back here only by toString.
     */
    boolean subscription;
    String productId;
    boolean autoRenew;
    PurchaseInfo purchaseInfo;

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    @Override
    public String toString() {
        // Leaves purchaseInfo out, so a logged record shows only the three plain fields.
        return "ItemSubscription{" +
                "isSubscription=" + subscription +
                ", productId='" + productId + '\'' +
                ", autoRenew=" + autoRenew +
                '}';
    }
}
