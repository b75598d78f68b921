/*
 * Stand-in for the Play Billing library's product details listener: receives the result of a
 * product query with its answer.
 */
package unnamed;

public interface SkuDetailsListener {
    void onSkuDetailsResponse(BillingOutcome result, QueryResponse details);
}
