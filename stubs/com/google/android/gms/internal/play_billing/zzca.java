/*
 * Stand-in for the Play Billing library's internal immutable list (compiled name zzca): zzk is
 * the empty list, zzj a copy of a collection.
 */
package com.google.android.gms.internal.play_billing;

import java.util.Collection;

import unnamed.ItemList;

public final class zzca extends ItemList {
    private zzca(Object[] items) {
        super(items);
    }

    public static zzca zzk() {
        return new zzca(new Object[0]);
    }

    public static zzca zzj(Collection items) {
        return new zzca(items.toArray());
    }
}
