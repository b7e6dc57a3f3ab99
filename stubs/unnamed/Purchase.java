/*
 * Stand-in for the in-app billing helper's Purchase (the in-app billing helper and the store
 * behind it can't be had here). The stand-in store answers unpaid; see IabHelper.
 */
package unnamed;

/**
 * An owned product. IMBilling hands it to the caller as JSON written by Gson, so the field names
 * (mOrderId, mSku, mPurchaseTime, mToken) are what unnamed.PurchaseData reads.
 */
public class Purchase {
    String mOrderId;
    String mSku;
    long mPurchaseTime;
    String mToken;

    Purchase(String orderId, String sku, long purchaseTime, String token) {
        mOrderId = orderId;
        mSku = sku;
        mPurchaseTime = purchaseTime;
        mToken = token;
    }

    public String getOrderId() { return mOrderId; }
    public String getSku() { return mSku; }
    public long getPurchaseTime() { return mPurchaseTime; }
    public String getToken() { return mToken; }
}
