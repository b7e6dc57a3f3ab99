/*
 * Holds the product id, type, price, title and description parsed from one JSON text, together
 * with an item type and the raw JSON. Values are set once in the constructor and read through
 * getters, and toString shows the raw JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String itemType;
    String productId;
    String type;
    String price;
    String title;
    String description;
    String json;

    /**
     * Uses "inapp" as the item type when none is given.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException
    {
        this("inapp", jsonSkuDetails);
    }
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException
    {
        this.itemType = itemType;
        json = jsonSkuDetails;
        // Text that is not a JSON object throws JSONException. optString returns "" for a missing
        // key, so absent fields become empty strings, not null.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() { return productId; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        // Prints the JSON exactly as it was passed in, not the parsed fields.
        return "SkuDetails:" + json;
    }


}
