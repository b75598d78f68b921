/*
 * Static helpers that each throw at once and never return normally: illegalArgument,
 * invalidArgument and fail throw IllegalArgumentException, nullArgument a NullPointerException and
 * illegalState an IllegalStateException, each with the given message.
 */
package unnamed;

/**
 * Throws the exception that a failed check calls for.
 */
public final class Errors {
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void nullArgument(String message) {
        throw new NullPointerException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
