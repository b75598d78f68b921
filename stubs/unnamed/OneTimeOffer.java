/*
 * Stand-in for the Play Billing library's ProductDetails.OneTimePurchaseOfferDetails: the price of
 * an in-app product and the token of its offer.
 */
package unnamed;

import org.json.JSONObject;

public final class OneTimeOffer {
    public final String formattedPrice;
    public final String offerToken;

    OneTimeOffer(JSONObject json) {
        formattedPrice = json.optString("formattedPrice");
        offerToken = json.optString("offerIdToken");
    }
}
