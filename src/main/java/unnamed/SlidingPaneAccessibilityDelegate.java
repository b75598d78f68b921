package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * The accessibility delegate of a {@link SlidingPaneLayout}: it reports the layout's visible
 * children, except those the layout filters out.
 */
public final class SlidingPaneAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final SlidingPaneLayout slidingPaneLayout;
    public final Rect tempRect = new Rect();

    /**
     * Filters and rebuilds the accessibility node of the given layout.
     */
    public SlidingPaneAccessibilityDelegate(SlidingPaneLayout slidingPaneLayout) {
        this.slidingPaneLayout = slidingPaneLayout;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Events report SlidingPaneLayout as their class.
        event.setClassName(SlidingPaneLayout.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(
            View host, AccessibilityNodeInfoCompat infoCompat) {
        final AccessibilityNodeInfo node = infoCompat.mInfo;
        // The default delegate fills a copy. Only the listed fields are copied back, so its child
        // list is dropped and rebuilt below.
        final AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(node);
        mOriginalDelegate.onInitializeAccessibilityNodeInfo(host, info);

        // Copy the state of the filled-in copy into the node, without its children
        info.getBoundsInParent(tempRect);
        node.setBoundsInParent(tempRect);
        info.getBoundsInScreen(tempRect);
        node.setBoundsInScreen(tempRect);
        node.setVisibleToUser(info.isVisibleToUser());
        node.setPackageName(info.getPackageName());
        node.setClassName(info.getClassName());
        node.setContentDescription(info.getContentDescription());
        node.setEnabled(info.isEnabled());
        node.setClickable(info.isClickable());
        node.setFocusable(info.isFocusable());
        node.setFocused(info.isFocused());
        node.setAccessibilityFocused(info.isAccessibilityFocused());
        node.setSelected(info.isSelected());
        node.setLongClickable(info.isLongClickable());
        node.addAction(info.getActions());
        node.setMovementGranularities(info.getMovementGranularities());

        // This overrides the class name copied above, so services see SlidingPaneLayout.
        node.setClassName(SlidingPaneLayout.class.getName());

        // Set the source view for the AccessibilityNodeInfo. This lets an AccessibilityService
        // know which view the AccessibilityNodeInfo came from.
        node.setSource(host);

        // Set the parent to whatever is reported as the host's parent for accessibility.
        final ViewParent parent = host.getParentForAccessibility();
        if (parent instanceof View) {
            node.setParent((View) parent);
        }

        // Report the visible children that the layout does not filter out.
        final int childCount = slidingPaneLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = slidingPaneLayout.getChildAt(i);
            // Children for which b returns true are left out, as are those not visible.
            if (!slidingPaneLayout.b(child)) {
                if (child.getVisibility() == View.VISIBLE) {
                    // Each reported child is forced important for accessibility so services do not
                    // skip it.
                    child.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    node.addChild(child);
                }
            }
        }
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view,
            AccessibilityEvent event) {
        // When b(view) is true the event is dropped; otherwise the default delegate decides.
        return slidingPaneLayout.b(view) ? false
                : mOriginalDelegate.onRequestSendAccessibilityEvent(viewGroup, view, event);
    }
}
