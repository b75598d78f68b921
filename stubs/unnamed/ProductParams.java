/*
 * Stand-in for the Play Billing library's BillingFlowParams.ProductDetailsParams: a product to buy
 * and the offer it is bought under.
 */
package unnamed;

public final class ProductParams {
    public final ProductInfo product;
    public final String offerToken;

    public ProductParams(Holder builder) {
        product = (ProductInfo) builder.item;
        offerToken = builder.token;
    }
}
