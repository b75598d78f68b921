/*
 * Stand-in for the Play Billing library's internal preconditions (compiled name zzbl): zzc throws
 * a NullPointerException with the message when the reference is null.
 */
package com.google.android.gms.internal.play_billing;

public final class zzbl {
    public static Object zzc(Object reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
