/*
 * Stand-in for the Play Billing library's internal logger (compiled name zzb): zzn logs a
 * message, zzo a warning.
 */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzb {
    public static void zzn(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void zzo(String tag, String msg) {
        Log.w(tag, msg);
    }
}
