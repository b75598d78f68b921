package androidx.appcompat.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torreza.gpstrackviewer.R;

import unnamed.Defaults;

/**
 * The stored settings: the follow, bearing, tilt and zoom indexes that the mode dialogs save, and
 * what the settings screen (xml/prefs) writes: track colour, keep the screen on, document picker.
 * Both live in the default SharedPreferences of the context n.
 */
public final class a_2 {
    // Follow, bearing, tilt and zoom indexes (locationMode, trackMode, followMode, markerMode)
    public static int f_3;
    public static int g;
    public static int h;
    public static int i;
    // Track colour
    public static int j = Defaults.defaultTrackColor;
    // Keep the screen on while the map shows
    public static boolean l;
    // Open files with ACTION_OPEN_DOCUMENT instead of ACTION_GET_CONTENT
    public static boolean m = true;
    public static Context n;

    /**
     * Loads all settings; n must be set first.
     */
    public static void a() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(n);
        f_3 = sp.getInt("locationMode", 0);
        g = sp.getInt("trackMode", 0);
        h = sp.getInt("followMode", 0);
        i = sp.getInt("markerMode", 1);
        j = sp.getInt(n.getString(R.string.prefs_track_color), Defaults.defaultTrackColor);
        l = sp.getBoolean(n.getString(R.string.prefs_keep_screen_on), false);
        m = sp.getBoolean(n.getString(R.string.prefs_open_document), true);
    }

    /**
     * Stores the four mode indexes.
     */
    public static void save() {
        PreferenceManager.getDefaultSharedPreferences(n).edit()
                .putInt("locationMode", f_3)
                .putInt("trackMode", g)
                .putInt("followMode", h)
                .putInt("markerMode", i)
                .apply();
    }
}
