/*
 * Stand-in for the Play Billing library's answer to a product details query: the products
 * fetched, the ids that could not be, a status code and whether subscriptions were asked for.
 * onResponse records the result the answer came with.
 */
package unnamed;

import java.util.List;

public final class QueryResponse {
    public final List products;
    public final List unfetched;
    public final int status;
    public final boolean subscriptions;
    public BillingOutcome result;

    public QueryResponse(List products, List unfetched, int status, boolean subscriptions) {
        this.products = products;
        this.unfetched = unfetched;
        this.status = status;
        this.subscriptions = subscriptions;
    }

    public void onResponse(BillingOutcome result) {
        this.result = result;
    }
}
