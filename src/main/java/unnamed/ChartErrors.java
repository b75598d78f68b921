package unnamed;

/**
 * Throws for chart arguments that do not fit together.
 */
public final class ChartErrors {

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }
}
