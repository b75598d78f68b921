/*
 * Stand-in for the Play Billing library's BillingFlowParams.SubscriptionUpdateParams, as built by
 * the flow's builder; kind is the value the builder passes.
 */
package unnamed;

public final class UpdateSettings {
    public final int kind;

    public UpdateSettings(int kind) {
        this.kind = kind;
    }
}
