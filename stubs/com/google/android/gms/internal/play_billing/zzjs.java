/*
 * Stand-in for the Play Billing library's internal event kinds that the client logs with a
 * result (compiled name zzjs).
 */
package com.google.android.gms.internal.play_billing;

public enum zzjs {
    EXECUTE_ASYNC_TIMEOUT
}
