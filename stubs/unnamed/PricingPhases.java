/*
 * Stand-in for the Play Billing library's ProductDetails.PricingPhases: the phases of a
 * subscription offer, in order.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class PricingPhases {
    public final List phaseList = new ArrayList();

    PricingPhases(JSONArray json) throws JSONException {
        for (int i = 0; i < json.length(); i++) {
            phaseList.add(new PricePhase(json.getJSONObject(i).optString("formattedPrice")));
        }
    }
}
