package unnamed;

/**
 * A purchase as read back with Gson from IMBilling's "purchase" extra, the JSON that Gson writes
 * from a Purchase; the field names are Purchase's.
 */
public class PurchaseData {
    /**
     * These names must match Purchase's fields, since Gson maps JSON members by field name.
     */
    String mSku;
    String mToken;

    /** The product id (sku). */
    public String getUnit() { return mSku; }

    /** The purchase token. */
    public String getToken() { return mToken; }
}
