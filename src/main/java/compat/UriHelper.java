package compat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Keeps read access to a picked document across restarts. Only documents from
 * ACTION_OPEN_DOCUMENT can be kept; for others the provider refuses and nothing is kept.
 */
public final class UriHelper {
    public static void takePersistablePermission(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        try {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ex) {
        }
    }
}
