/*
 * Places the view at the rectangle's edges with View.layout, in its parent's coordinates.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Applies bounds to a view.
 */
public final class BoundsHelper {
    public static void applyBounds(Rect rect, View view) {
        view.layout(rect.left, rect.top, rect.right, rect.bottom);
    }
}
