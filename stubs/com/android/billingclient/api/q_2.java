/*
 * Stand-in for the Play Billing library's connection to the billing service (compiled name q_2):
 * once the service is bound the client counts as connected and setup finishes OK.
 */
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zzb;

import viewer.BillingSetupListener;

public final class q_2 implements ServiceConnection {
    public final b_2 a;
    public final BillingSetupListener b;

    public q_2(b_2 client, BillingSetupListener listener) {
        a = client;
        b = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        zzb.zzn("BillingClient", "Billing service connected.");
        a.a = 2;
        b.a(r_2.j);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        zzb.zzo("BillingClient", "Billing service disconnected.");
        a.a = 0;
    }
}
