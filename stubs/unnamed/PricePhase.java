/*
 * Stand-in for the Play Billing library's ProductDetails.PricingPhase: the price of one phase.
 */
package unnamed;

public final class PricePhase {
    public final String formattedPrice;

    PricePhase(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }
}
