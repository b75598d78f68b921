package util;

/**
 * Names of the viewer's modes as the drawer shows them.
 */
public final class ModeNames {
    // follow mode: 1 off, 2 position, 3 track
    public static String follow(int mode) {
        return mode == 1 ? "Off" : mode == 2 ? "Position" : mode == 3 ? "Track" : "null";
    }

    // bearing mode: 1 manual, 2 GPS
    public static String bearing(int mode) {
        return mode == 1 ? "manual" : mode == 2 ? "GPS" : "null";
    }

    // tilt mode: 1 manual, 2 max
    public static String tilt(int mode) {
        return mode == 1 ? "manual" : mode == 2 ? "max" : "null";
    }

    // zoom mode: 1 manual, 2 auto
    public static String zoom(int mode) {
        return mode == 1 ? "manual" : mode == 2 ? "auto" : "null";
    }
}
