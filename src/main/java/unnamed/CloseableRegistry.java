/*
 * Base holder for a cache map and an insertion-ordered listener set with a volatile closed flag;
 * closeQuietly closes Closeable values, ignores others and rethrows an IOException wrapped in a
 * RuntimeException.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;

public abstract class CloseableRegistry
{
    public final HashMap cache = new HashMap<>();
    public final LinkedHashSet listeners = new LinkedHashSet<>();
    public volatile boolean closed = false;

    public void onCleared()
    {
    }

    public static void closeQuietly(Object object)
    {
        if (object instanceof Closeable) {
            try {
                ((Closeable) object).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
