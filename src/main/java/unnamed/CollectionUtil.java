package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class CollectionUtil {
    /**
     * Returns an unmodifiable copy of the collection, in its iteration order.
     */
    public static List toList(Collection collection) {
        return Collections.unmodifiableList(new ArrayList(collection));
    }
}
