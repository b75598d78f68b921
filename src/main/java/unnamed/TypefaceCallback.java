package unnamed;

import android.graphics.Typeface;

/**
 * Hears when a requested typeface is loaded.
 */
public interface TypefaceCallback {
    void onTypefaceLoaded(Typeface typeface);
}
