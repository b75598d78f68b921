/*
 * Stand-in for the Play Billing library's BillingFlowParams: what a purchase flow is started with.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzca;

import java.util.ArrayList;

public final class FlowParams {
    /** The product JSON names a package. */
    public boolean hasPackageName;
    public UpdateSettings updateSettings;
    public ArrayList extraItems;
    /** The products to buy (ProductParams). */
    public zzca productParams;
}
