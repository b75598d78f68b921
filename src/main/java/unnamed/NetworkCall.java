package unnamed;

/**
 * A call that the dispatcher keeps while it runs, and runs on its executor.
 */
public interface NetworkCall extends Runnable {
}
