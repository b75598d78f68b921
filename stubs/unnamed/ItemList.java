/*
 * Stand-in for the immutable list the app builds its purchase parameters in (Guava's
 * ImmutableList, as ItemLists.of makes it), and the base of the billing library's own (zzca).
 */
package unnamed;

import java.util.AbstractList;

public class ItemList extends AbstractList {
    private final Object[] items;

    protected ItemList(Object[] items) {
        this.items = items.clone();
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
