/*
 * Stand-in for the in-app billing helper's Inventory (the in-app billing helper and the store
 * behind it can't be had here). The stand-in store answers unpaid, so the inventory is empty
 * unless a test has made the store sell; see IabHelper.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The purchases owned when the inventory was queried, by product id. */
public class Inventory {
    Map<String, Purchase> mPurchaseMap;

    Inventory(Map<String, Purchase> owned) {
        mPurchaseMap = new HashMap<String, Purchase>(owned);
    }

    /** The owned purchase of that product, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
