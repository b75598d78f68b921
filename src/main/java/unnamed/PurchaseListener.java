/*
 * Called with a billing result and a list of purchases.
 */
package unnamed;

import java.util.List;

public interface PurchaseListener {
    void onPurchasesUpdated(BillingOutcome billingResult, List purchases);
}
