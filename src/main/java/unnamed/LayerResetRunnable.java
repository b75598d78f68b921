/*
 * Task that, if its view is still a direct child of the SlidingPaneLayout, sets the view's layer
 * type to none and reapplies the paint from its layout params. It then removes itself from the
 * pane's w collection.
 */
package unnamed;

import android.graphics.Paint;
import android.view.View;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import java.util.WeakHashMap;

public final class LayerResetRunnable implements Runnable {
    public final View view;
    public final SlidingPaneLayout pane;

    public LayerResetRunnable(SlidingPaneLayout pane, View view) {
        this.pane = pane;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        if (view.getParent() == this.pane) {
            view.setLayerType(0, null);
            View child = this.view;
            int n = SlidingPaneLayout.x;
            Paint layerPaint = ((SlidingPaneLayout.LayoutParams) child.getLayoutParams()).d;
            WeakHashMap viewMap = ViewStore.viewMap;
            child.setLayerPaint(layerPaint);
        }
        // Removal runs even when the view has left the pane.
        this.pane.w.remove(this);
    }
}
