package unnamed;

import viewer.BillingManager;

/**
 * Receives the billing service's answer to a consume that PurchaseCallbacks.consumeAll asked for,
 * and logs it.
 */
public final class ConsumeListener {
    public final BillingManager manager;

    public ConsumeListener(BillingManager manager) {
        this.manager = manager;
    }

    public void onConsumeResponse(BillingOutcome result, String purchaseToken) {
        Logger.i(manager.logTag, "Consume " + purchaseToken + ": " + result);
    }
}
