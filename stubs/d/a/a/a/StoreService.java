package d.a.a.a;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the store's billing service, which the billing client (d_2) binds and keeps in its
 * field f. The store sells this app's products and keeps the purchases made of them. No payment can
 * be made on this host: a purchase flow ends without a purchase, so the store holds one only when a
 * test puts it in with addPurchase. Each answer is a Bundle with RESPONSE_CODE and DEBUG_MESSAGE.
 */
public final class StoreService {
    /** The products on sale, with their type. */
    static final Map<String, String> PRODUCTS = Collections.singletonMap("yearly", "subs");
    /** The purchases held, as the store's JSON records. */
    static final List<JSONObject> purchases = new ArrayList<>();

    /** Test hook: the store holds a new, unacknowledged purchase of this product. */
    public static void addPurchase(String productId) {
        if (!PRODUCTS.containsKey(productId)) {
            throw new IllegalArgumentException("Not on sale: " + productId);
        }
        try {
            purchases.add(new JSONObject().put("productId", productId)
                    .put("purchaseToken", UUID.randomUUID().toString()).put("acknowledged", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: the store holds no purchase. */
    public static void reset() {
        purchases.clear();
    }

    /** Acknowledges the purchase with this token. */
    public Bundle T4(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) throws JSONException {
        for (JSONObject purchase : purchases) {
            if (purchase.getString("purchaseToken").equals(purchaseToken)) {
                purchase.put("acknowledged", true);
                return answer(0, "");
            }
        }
        return answer(8, "No purchase has this token.");
    }

    /** The purchases held of products of this type, in INAPP_PURCHASE_DATA_LIST. */
    public Bundle k4(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        ArrayList<String> held = new ArrayList<>();
        for (JSONObject purchase : purchases) {
            if (type.equals(PRODUCTS.get(purchase.optString("productId")))) {
                held.add(purchase.toString());
            }
        }
        Bundle answer = answer(0, "");
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", held);
        return answer;
    }

    /** Describes those of the products that are on sale as this type, in DETAILS_LIST. */
    public Bundle skuDetails(String type, List<String> productIds) throws JSONException {
        ArrayList<String> details = new ArrayList<>();
        for (String id : productIds) {
            if (type.equals(PRODUCTS.get(id))) {
                details.add(new JSONObject().put("productId", id).put("type", type).toString());
            }
        }
        Bundle answer = answer(0, "");
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** The purchase flow for a product: no payment can be made, so it ends cancelled, unpaid. */
    public Bundle buy(String productId, String type) {
        if (!type.equals(PRODUCTS.get(productId))) {
            return answer(4, "Not on sale.");
        }
        return answer(1, "No payment was made.");
    }

    static Bundle answer(int code, String message) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        answer.putString("DEBUG_MESSAGE", message);
        return answer;
    }
}
