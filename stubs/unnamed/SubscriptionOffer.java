/*
 * Stand-in for the Play Billing library's ProductDetails.SubscriptionOfferDetails: an offer's
 * token and its pricing phases.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionOffer {
    public final String offerToken;
    public final PricingPhases pricingPhases;

    SubscriptionOffer(JSONObject json) throws JSONException {
        offerToken = json.optString("offerIdToken");
        pricingPhases = new PricingPhases(json.getJSONArray("pricingPhases"));
    }
}
