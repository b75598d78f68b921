/*
 * Stand-in for the Play Billing library's Purchase: a purchase as the store reports it in JSON
 * (orderId, purchaseToken, productIds or productId).
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseInfo {
    private final JSONObject json;

    /**
     * Unlike the library's Purchase, which is built from JSON and a signature, this stub takes
     * only the JSON and keeps no signature.
     */
    public PurchaseInfo(String jsonText) throws JSONException {
        json = new JSONObject(jsonText);
    }

    public String getOrderId() {
        String orderId = json.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken", null));
    }

    public List<String> getProducts() {
        ArrayList<String> products = new ArrayList<String>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }
}
