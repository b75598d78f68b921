package android.support.v4.media;

/**
 * Names of the viewer's modes as the drawer shows them, and the join of a text and a number.
 */
public final class d_2 {
    public static String e(String text, int number) {
        return text + number;
    }

    // follow mode: 1 off, 2 position, 3 track
    public static String m(int mode) {
        return mode == 1 ? "Off" : mode == 2 ? "Position" : mode == 3 ? "Track" : "null";
    }

    // bearing mode: 1 manual, 2 GPS
    public static String l(int mode) {
        return mode == 1 ? "manual" : mode == 2 ? "GPS" : "null";
    }

    // tilt mode: 1 manual, 2 max
    public static String n(int mode) {
        return mode == 1 ? "manual" : mode == 2 ? "max" : "null";
    }

    // zoom mode: 1 manual, 2 auto
    public static String o(int mode) {
        return mode == 1 ? "manual" : mode == 2 ? "auto" : "null";
    }
}
