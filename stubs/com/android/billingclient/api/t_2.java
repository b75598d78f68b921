/*
 * Stand-in for the Play Billing library's receiver of the store's purchase broadcasts (compiled
 * name t_2). It hands on the response code only: nothing here can verify a purchase a broadcast
 * names, so none is taken from it.
 */
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.support.v4.media.o_2;

import unnamed.BillingOutcome;

public final class t_2 extends BroadcastReceiver {
    /** Whether it is registered. */
    public boolean b;
    /** The broadcast manager it belongs to. */
    public final o_2 c;

    public t_2(o_2 manager) {
        c = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 6 is ERROR
        BillingOutcome result = new BillingOutcome(intent.getIntExtra("RESPONSE_CODE", 6), intent.getStringExtra("DEBUG_MESSAGE"));
        if (c.listener != null) {
            c.listener.onPurchasesUpdated(result, null);
        }
    }
}
