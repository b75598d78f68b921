package unnamed;

import java.util.HashMap;

/**
 * A map sized for few entries.
 */
public final class CompactMap extends HashMap {
    public CompactMap(int capacity) {
        super(capacity);
    }
}
