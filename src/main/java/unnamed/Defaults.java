package unnamed;

/**
 * Default values of the settings.
 */
public final class Defaults {
    // Opaque red, until a colour is picked in the settings
    public static final int defaultTrackColor = 0xFFFF0000;
}
