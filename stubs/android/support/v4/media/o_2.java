/*
 * Stand-in for the Play Billing library's broadcast manager (compiled name o_2): the context, the
 * purchases receiver registered there, and the listener that purchase updates go to.
 */
package android.support.v4.media;

import android.content.Context;

import com.android.billingclient.api.t_2;

import viewer.BillingManager;

public final class o_2 {
    public final Context b;
    public final t_2 c;
    public final BillingManager listener;

    public o_2(Context context, BillingManager listener) {
        b = context;
        this.listener = listener;
        c = new t_2(this);
    }
}
