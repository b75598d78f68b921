package unnamed;

import java.lang.reflect.Method;

/**
 * The ActivityThread methods that stop an activity during recreation; each is null until
 * resolved.
 */
public final class RecreationMethods {
    public static Method performStop;
    public static Method performStopWithReason;
}
