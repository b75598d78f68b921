package viewer;

/**
 * The viewer keeps a field of this type, which this version never sets.
 */
public final class ToggleListener {
}
