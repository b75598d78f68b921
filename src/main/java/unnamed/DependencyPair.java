/*
 * Holds one source and one target in final fields set only by the constructor.
 */
package unnamed;

public final class DependencyPair {
    public final DependencySource first;
    public final DependencyTarget second;

    public DependencyPair(DependencySource source, DependencyTarget target) {
        this.first = source;
        this.second = target;
    }
}
