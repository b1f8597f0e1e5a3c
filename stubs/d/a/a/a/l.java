package d.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the billing library's SkuDetails, read from the store's JSON description of a
 * product.
 */
public final class l {
    public final JSONObject json;

    public l(String description) throws JSONException {
        json = new JSONObject(description);
    }

    /** The product id. */
    public String a() {
        return json.optString("productId");
    }

    /** The product type ("subs" or "inapp"). */
    public String b() {
        return json.optString("type");
    }
}
