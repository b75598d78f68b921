/*
 * Stand-in for the immutable list the app builds its purchase parameters in (Guava's
 * ImmutableList, as ItemLists.of makes it).
 */
package unnamed;

import java.util.AbstractList;

public final class ItemList extends AbstractList {
    private final Object[] items;

    ItemList(Object[] items) {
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
