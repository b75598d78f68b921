/*
 * Adds nothing of its own; the constructor passes the context and session token to the superclass.
 */
package unnamed;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat$Token;

public final class MediaSessionControllerCompat extends android.support.v4.media.session.a {
    public MediaSessionControllerCompat(Context context, MediaSessionCompat$Token token) {
        super(context, token);
    }
}
