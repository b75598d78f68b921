/*
 * Stand-in for the Play Billing library's BillingFlowParams.ProductDetailsParams.Builder: the
 * product and offer token being collected; kind is the value the builder passes.
 */
package unnamed;

public final class Holder {
    public final int kind;
    /** The product (ProductInfo). */
    public Object item;
    public String token;

    public Holder(int kind) {
        this.kind = kind;
    }
}
