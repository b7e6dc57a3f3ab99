/*
 * Stand-in for the in-app billing helper (IabHelper) and the store behind it, which can't be had
 * here. It answers unpaid: setup succeeds, the inventory holds no purchase, and a purchase flow
 * ends with BILLING_UNAVAILABLE (no store on this device). Only a test's own call to
 * setStoreSellsForTest(true) makes purchases succeed; nothing in src/main calls it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Runs billing operations against the stand-in store. Every listener is called back before the
 * call that started the operation returns.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final String[] RESPONSE_DESCS = {
            "OK", "User Canceled", "Service Unavailable", "Billing Unavailable", "Item unavailable",
            "Developer Error", "Error", "Item Already Owned", "Item not owned" };

    /** Whether the stand-in store sells. Only tests set it, through setStoreSellsForTest. */
    private static boolean sStoreSells = false;

    /**
     * Purchases owned in this process, by product id. Static, so a later IMBilling run sees what
     * an earlier one bought.
     */
    private static final Map<String, Purchase> sOwned = new HashMap<String, Purchase>();

    private boolean mDebugLog = false;
    private String mDebugTag = "IabHelper";

    /** The request code of the latest purchase flow, matched by handleActivityResult. */
    private int mRequestCode = -1;

    /**
     * The key would verify the store's signatures; the stand-in store signs nothing, so it is not
     * kept.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /**
     * Only tests call this. true: purchase flows succeed and their purchases stay owned until
     * consumed. false (the default): the store answers unpaid again and owns nothing.
     */
    public static void setStoreSellsForTest(boolean sells) {
        sStoreSells = sells;
        if (!sells)
            sOwned.clear();
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    private void logDebug(String msg) {
        if (mDebugLog)
            Log.d(mDebugTag, msg);
    }

    /** Setup always succeeds. */
    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // Setup always succeeds here, unlike the helper, which reports an error when the billing
        // service is missing.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /** Reports the purchases owned now; there are no sku details to query. */
    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        logDebug("Querying owned items.");
        // The listener is called back before this returns; the helper queries on a worker thread
        // and answers later.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(sOwned));
    }

    /**
     * Starts no store screen, since there is none, so no activity result follows: the flow ends
     * here. Unpaid, it ends with BILLING_UNAVAILABLE; when a test has made the store sell, it
     * ends with a new owned purchase, or ITEM_ALREADY_OWNED when the product is owned.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        // This stub checks for neither setup nor busy; the helper throws IllegalStateException
        // before setup or during another operation.
        mRequestCode = requestCode;
        logDebug("Launching purchase flow for " + sku);
        if (!sStoreSells) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "No store on this device."), null);
        } else if (sOwned.containsKey(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED,
                    "Item already owned: " + sku), null);
        } else {
            Random random = new Random();
            String orderId = String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                    random.nextInt(10000), random.nextInt(10000), random.nextInt(100000));
            Purchase purchase = new Purchase(orderId, sku, System.currentTimeMillis(),
                    UUID.randomUUID().toString());
            sOwned.put(sku, purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
    }

    /**
     * Returns whether the result belongs to the latest purchase flow. That flow has already
     * reported its end, so there is nothing more to do with it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper parses the result here and calls the purchase listener; this stub only
        // compares request codes.
        return requestCode == mRequestCode;
    }

    /** Removes the purchase from the owned ones; a purchase not owned answers ITEM_NOT_OWNED. */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        Purchase owned = sOwned.get(purchase.getSku());
        if (owned == null || !owned.getToken().equals(purchase.getToken())) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
                    "Item not owned: " + purchase.getSku()));
            return;
        }
        sOwned.remove(purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK,
                "Successful consume of sku " + purchase.getSku()));
    }

    public void dispose() {
        logDebug("Disposing.");
        mRequestCode = -1;
    }

    /** The text of a billing response code. */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESCS.length)
            return RESPONSE_DESCS[code];
        return "Unknown response " + code;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
