/*
 * Stand-in for the Play Billing library's client (BillingClient, compiled name b_2). The app binds
 * it to the Play Store's billing service itself (GPSTrackViewer.onCreate). The stand-in cannot
 * speak to a store, so all it answers is unpaid: a product query fetches no product, a purchase
 * query finds nothing owned, a purchase flow and a consume are refused.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.support.v4.media.o_2;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.List;

import unnamed.BillingOutcome;
import unnamed.ConsumeListener;
import unnamed.ConsumeRequest;
import unnamed.DispatchRunnable;
import unnamed.FlowParams;
import unnamed.QueryResponse;
import unnamed.SkuDetailsListener;

import viewer.BillingManager;

public final class b_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** The library version sent with the bind intent. */
    public final String b = "stand-in";
    /** Delivers purchase updates to the listener. */
    public final o_2 d;
    public final Context e;
    /** The connection to the billing service, once binding starts. */
    public q_2 g;

    public b_2(boolean enablePendingPurchases, Context context, BillingManager listener) {
        e = context.getApplicationContext();
        d = new o_2(e, listener);
    }

    /** Whether the client is connected to the billing service. */
    public final boolean b() {
        return a == 2 && g != null;
    }

    public final void logResult(int call, BillingOutcome result, zzjs event) {
        zzb.zzn("BillingClient", "call " + call + ", " + event + ": " + result);
    }

    /** Refused; the result also goes to the purchases listener, as the library reports it. */
    public final BillingOutcome launchFlow(Activity activity, FlowParams params) {
        BillingOutcome result = b() ? r_2.c : r_2.k;
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(result, this, 14));
        return result;
    }

    /** No product details are fetched: every id comes back unfetched. */
    public final void querySkuDetails(String productType, List<String> productIds, SkuDetailsListener listener) {
        BillingOutcome result = b() ? r_2.j : r_2.k;
        listener.onSkuDetailsResponse(result, new QueryResponse(zzca.zzk(), zzca.zzj(productIds), result.responseCode, "subs".equals(productType)));
    }

    /** The purchases owned: none. */
    public final zzca queryPurchases() {
        return zzca.zzk();
    }

    public final void consumeAsync(ConsumeRequest request, ConsumeListener listener) {
        listener.onConsumeResponse(b() ? r_2.ITEM_NOT_OWNED : r_2.k, request.purchaseToken);
    }
}
