/*
 * Stand-in for the Play Billing library's internal logger as another version names it (compiled
 * name zzc): zzn logs a warning.
 */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzc {
    public static void zzn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
