package unnamed;

/**
 * A pool of reusable objects holding at most maxSize of them.
 */
public final class ObjectPool {
    public final Object[] pool;

    public ObjectPool(int maxSize) {
        this.pool = new Object[maxSize];
    }
}
