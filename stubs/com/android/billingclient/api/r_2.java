/*
 * Stand-in for the Play Billing library's set of billing results (compiled name r_2): the results
 * the client hands back, each a response code with its debug message.
 */
package com.android.billingclient.api;

import unnamed.BillingOutcome;

public final class r_2 {
    /** BILLING_UNAVAILABLE: no billing service to bind to. */
    public static final BillingOutcome c = new BillingOutcome(3, "Billing service unavailable on device.");
    /** DEVELOPER_ERROR: a second setup while the first is still connecting. */
    public static final BillingOutcome d = new BillingOutcome(5, "Client is already in the process of connecting to billing service.");
    /** OK */
    public static final BillingOutcome j = new BillingOutcome(0, "");
    /** SERVICE_DISCONNECTED: not connected, or the client was closed. */
    public static final BillingOutcome k = new BillingOutcome(-1, "Service connection is disconnected.");
    /** SERVICE_TIMEOUT */
    public static final BillingOutcome TIMEOUT = new BillingOutcome(-3, "Timeout communicating with service.");
    /** ITEM_NOT_OWNED: nothing was bought, so there is nothing to consume. */
    public static final BillingOutcome ITEM_NOT_OWNED = new BillingOutcome(8, "Item is not owned by the user.");
}
