package d.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the billing library's Purchase, read from the store's JSON record of it.
 */
public final class i_2 {
    public final JSONObject json;

    public i_2(String record) throws JSONException {
        json = new JSONObject(record);
    }

    /** The purchase token. */
    public String a() {
        return json.optString("purchaseToken");
    }

    /** Whether the purchase was acknowledged. */
    public boolean b() {
        return json.optBoolean("acknowledged");
    }
}
