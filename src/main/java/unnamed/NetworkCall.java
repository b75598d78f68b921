package unnamed;

/**
 * A call that the dispatcher keeps while it runs.
 */
public interface NetworkCall {
}
