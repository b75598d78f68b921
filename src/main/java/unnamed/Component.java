package unnamed;

/**
 * A part that a provider hands to the object it builds.
 */
public interface Component {
}
