/*
 * Stand-in for the Play Billing library's ProductDetails: a product as the store describes it in
 * JSON (productId, type, oneTimePurchaseOfferDetails, subscriptionOfferDetails).
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductInfo {
    public final JSONObject json;
    public final String productId;
    /** "inapp" or "subs" */
    public final String productType;
    /** The subscription offers (SubscriptionOffer); null for an in-app product. */
    public final List offers;
    private final OneTimeOffer oneTimeOffer;

    public ProductInfo(String jsonText) throws JSONException {
        json = new JSONObject(jsonText);
        productId = json.optString("productId");
        productType = json.optString("type");
        JSONObject oneTime = json.optJSONObject("oneTimePurchaseOfferDetails");
        oneTimeOffer = (oneTime == null) ? null : new OneTimeOffer(oneTime);
        JSONArray subscriptionOffers = json.optJSONArray("subscriptionOfferDetails");
        if (subscriptionOffers == null) {
            offers = null;
        } else {
            offers = new ArrayList();
            for (int i = 0; i < subscriptionOffers.length(); i++) {
                offers.add(new SubscriptionOffer(subscriptionOffers.getJSONObject(i)));
            }
        }
    }

    public OneTimeOffer getOneTimeOffer() {
        return oneTimeOffer;
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + json + "'}";
    }
}
