/*
 * Stand-in for the Play Billing library's internal immutable list (compiled name zzca): zzk is
 * the empty list, zzj a copy of a collection.
 */
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

public final class zzca extends AbstractList {
    private final Object[] items;

    private zzca(Object[] items) {
        this.items = items;
    }

    public static zzca zzk() {
        return new zzca(new Object[0]);
    }

    public static zzca zzj(Collection items) {
        return new zzca(items.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
