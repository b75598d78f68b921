/*
 * Builds a notification action from an icon resource id, a title and a PendingIntent. The action
 * is always visible, allows generated replies and gets an empty extras Bundle. An icon is made
 * only for a non-zero id, and its resource id is copied into iconResId only when the icon's type
 * resolves to 2.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

public final class NotificationActionCompat {

    public int iconResId;
    public IconCompat icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final boolean allowGeneratedReplies;
    public boolean visible;

    public NotificationActionCompat(int iconResId, String title, PendingIntent intent) {
        IconCompat icon = iconResId == 0 ? null : IconCompat.a(iconResId);
        Bundle extras = new Bundle();
        this.visible = true;
        this.icon = icon;
        if (icon != null) {
            int imageType = icon.mType;
            // A type of -1 is read from the wrapped icon object instead: through IconApi28 on API
            // 28 and above, and otherwise by calling its getType method reflectively.
            if (imageType == -1) {
                Object value = icon.mObj1;
                if (Build.VERSION.SDK_INT >= 28) {
                    imageType = IconApi28.getType(value);
                } else {
                    // Any of the three reflection failures is logged and leaves the type at -1, so
                    // iconResId stays 0.
                    try {
                        imageType = (Integer) value.getClass().
                            getMethod("getType").
                            invoke(value);
                    } catch (IllegalAccessException e) {
                        Log.e("IconCompat", "Unable to get icon type " + value, e);
                        imageType = -1;
                    } catch (InvocationTargetException e) {
                        Log.e("IconCompat", "Unable to get icon type " + value, e);
                        imageType = -1;
                    } catch (NoSuchMethodException e) {
                        Log.e("IconCompat", "Unable to get icon type " + value, e);
                        imageType = -1;
                    }
                }
            }
            if (imageType == 2) {
                this.iconResId = icon.getResId();
            }
        }
        // The title is passed through NotificationText.limitLength before it is stored.
        this.title = NotificationText.limitLength(title);
        this.actionIntent = intent;
        this.extras = extras;
        this.allowGeneratedReplies = true;
        this.visible = true;
    }
}
