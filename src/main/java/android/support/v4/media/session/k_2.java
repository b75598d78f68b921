package android.support.v4.media.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import licensing.PreferenceObfuscator;
import licensing.ValidationException;

/**
 * Two helpers in one class, picked by the constructor. k_2(prefs, obfuscator) keeps obfuscated
 * strings in the preferences: p reads one, w writes one through the editor c, which the caller
 * commits. k_2(context, uri) is a picked document: n() gives its display name, c is its uri.
 */
public final class k_2 {
    public final Object a;
    public final Object b;
    public Object c;

    public k_2(SharedPreferences prefs, PreferenceObfuscator obfuscator) {
        a = prefs;
        b = obfuscator;
        c = null;
    }

    public k_2(Context context, Uri uri) {
        a = context;
        b = null;
        c = uri;
    }

    /**
     * The stored value restored, or defValue when there is none or it does not restore.
     */
    public final String p(String key, String defValue) {
        String value = ((SharedPreferences) a).getString(key, null);
        if (value == null) {
            return defValue;
        }
        try {
            return ((PreferenceObfuscator) b).unobfuscate(value);
        } catch (ValidationException e) {
            Log.w("PreferenceObfuscator", "Validation error while reading preference: " + key);
            return defValue;
        }
    }

    public final void w(String key, String value) {
        if (c == null) {
            c = ((SharedPreferences) a).edit();
        }
        ((SharedPreferences.Editor) c).putString(key, ((PreferenceObfuscator) b).obfuscate(value));
    }

    /**
     * The document's display name, or null when the provider gives none.
     */
    public final String n() {
        Cursor cursor = null;
        try {
            cursor = ((Context) a).getContentResolver().query((Uri) c, new String[]{"_display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
