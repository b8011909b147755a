/*
 * Carries one purchase's order id, product id, time, token and signature as the JSON body of
 * ItemApi.purchaseItem and verifyReceipt, whose answers parse back into this same shape. Only
 * productId can be read back in code.
 */
package kiwi.unblock.proxy.model;

/**
 * A store purchase sent to the backend for checking.
 */
public class ItemReceipt {
    String orderId;
    String productId;
    long purchaseTime;
    String purchaseToken;
    String signature;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
