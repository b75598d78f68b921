package viewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torreza.gpstrackviewer.R;

import unnamed.Defaults;

/**
 * The stored settings: the follow, bearing, tilt and zoom indexes that the mode dialogs save, and
 * what the settings screen (xml/prefs) writes: track colour, keep the screen on, document picker.
 * Both live in the default SharedPreferences of the context.
 */
public final class Settings {
    // Follow, bearing, tilt and zoom indexes, stored as locationMode, trackMode, followMode and
    // markerMode
    public static int followIndex;
    public static int bearingIndex;
    public static int tiltIndex;
    public static int zoomIndex;
    // Track colour
    public static int trackColor = Defaults.defaultTrackColor;
    // Keep the screen on while the map shows
    public static boolean keepScreenOn;
    // Open files with ACTION_OPEN_DOCUMENT instead of ACTION_GET_CONTENT
    public static boolean openDocument = true;
    public static Context context;

    /**
     * Loads all settings; context must be set first.
     */
    public static void load() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        followIndex = sp.getInt("locationMode", 0);
        bearingIndex = sp.getInt("trackMode", 0);
        tiltIndex = sp.getInt("followMode", 0);
        zoomIndex = sp.getInt("markerMode", 1);
        trackColor = sp.getInt(context.getString(R.string.prefs_track_color), Defaults.defaultTrackColor);
        keepScreenOn = sp.getBoolean(context.getString(R.string.prefs_keep_screen_on), false);
        openDocument = sp.getBoolean(context.getString(R.string.prefs_open_document), true);
    }

    /**
     * Stores the four mode indexes.
     */
    public static void save() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("locationMode", followIndex)
                .putInt("trackMode", bearingIndex)
                .putInt("followMode", tiltIndex)
                .putInt("markerMode", zoomIndex)
                .apply();
    }
}
