/*
 * Stand-in for Guava's ImmutableList.of, as the app calls it: a list of the given items.
 */
package unnamed;

public final class ItemLists {
    public static ItemList of(Object... items) {
        return new ItemList(items);
    }
}
