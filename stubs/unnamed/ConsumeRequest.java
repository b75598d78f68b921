/*
 * Stand-in for the Play Billing library's ConsumeParams: the token of the purchase to consume.
 */
package unnamed;

public final class ConsumeRequest {
    public String purchaseToken;
}
