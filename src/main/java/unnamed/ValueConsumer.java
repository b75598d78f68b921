package unnamed;

/**
 * Receives a value.
 */
public interface ValueConsumer {
    void accept(Object value);
}
