/*
 * Callback for a drag helper that moves DrawerLayout children sideways for the edge gravity passed
 * to the constructor. It decides which views may be captured, clamps their horizontal position,
 * reports each new position to the layout as a fraction of the view's width, and picks where a
 * released view settles. The DragHelper in C must be assigned before the edge-touch and release
 * callbacks run, because they call it without a null check. When dragging goes idle, flag d in the
 * view's params lets listeners run once per change, and the merged state is cached in the layout's
 * n field.
 */
package androidx.drawerlayout.widget;

import android.view.View;
import android.widget.BaseAdapter;

import com.torreza.gpstrackviewer.GPSTrackViewer;

import java.util.ArrayList;

import unnamed.CallbackRunnable;
import unnamed.DragCallback;
import unnamed.DragHelper;
import unnamed.DrawerStateListener;
import unnamed.ViewerDrawerListener;

public final class b extends DragCallback {
    /**
     * Set from outside after construction; t() captures views through it and y() settles released
     * ones with it.
     */
    public DragHelper C;
    public final DrawerLayout E;
    public final CallbackRunnable D;
    /**
     * Edge gravity served here; K passes it to DrawerLayout.a, and v maps it to the opposite
     * value.
     */
    public final int B;
    /**
     * Drag callback for the edge dragging of one particular edge of the parent
     * {@code DrawerLayout}.
     */
    public b(DrawerLayout drawerLayout, int edgeGravity) {
        this.E = drawerLayout;
        this.D = new CallbackRunnable(this, 5);
        this.B = edgeGravity;
    }
    @Override
    public final boolean K(View view) {
        // A view is captured only if DrawerLayout.k accepts it, a(B, view) holds, and f(view)
        // returns 0.
        if (DrawerLayout.k(view)) {
            DrawerLayout drawerLayout = this.E;
            int i = this.B;
            return drawerLayout.a(i, view) && drawerLayout.f(view) == 0;
        }
        return false;
    }

    @Override
    public final int h(int i, View view) {
        DrawerLayout drawerLayout = this.E;
        // Views for which a(3, view) holds are clamped to [-viewWidth, 0], so width 300 turns -500
        // into -300 and 40 into 0. All others are clamped to [layoutWidth - viewWidth,
        // layoutWidth]; a layout of 1080 with a view of 300 gives [780, 1080].
        if (drawerLayout.a(3, view)) {
            return Math.max(-view.getWidth(), Math.min(i, 0));
        }
        int width = drawerLayout.getWidth();
        return Math.max(width - view.getWidth(), Math.min(i, width));
    }

    @Override
    public final int i(View view) {
        return view.getTop();
    }

    @Override
    public final int o(View view) {
        // Views k accepts get their width as the horizontal drag range; all others get 0.
        if (DrawerLayout.k(view)) {
            return view.getWidth();
        }
        return 0;
    }

    @Override
    public final void t(int i, int i2) {
        DrawerLayout drawerLayout = this.E;
        View drawer;
        // With bit 1 set in the edge flags the view for gravity 3 is taken, otherwise the one for
        // gravity 5. It is captured with pointer i2 only if it exists and f returns 0.
        if ((i & 1) == 1) {
             drawer = drawerLayout.d(3);
        } else {
             drawer = drawerLayout.d(5);
        }
        if (drawer != null && drawerLayout.f(drawer) == 0) {
            C.captureChildView(i2, drawer);
        }
    }
    
    @Override
    public final void u() {
        CallbackRunnable peek = this.D;
        E.postDelayed(peek, 160);
    }

    @Override
    public final void v(View view) {
        ((DrawerLayout.LayoutParams) view.getLayoutParams()).c = false;
        DrawerLayout drawerLayout = this.E;
        // Gravity 3 maps to 5, and any other value maps to 3.
        int i2 = this.B == 3 ? 5 : 3;
        View otherDrawer = drawerLayout.d(i2);
        if (otherDrawer != null) {
            drawerLayout.b(otherDrawer);
        }
    }

    @Override
    public final void w(int i) {
        View view = this.C.capturedView;
        DrawerLayout drawerLayout = this.E;
        // Merge example for the rule below: (0, 2) gives 2 and (2, 1) gives 1, whichever field
        // holds which.
        int lockMode1 = drawerLayout.j.a;
        int lockMode2 = drawerLayout.k.a;
        int lockMode;
        
        // Combined state of both edge helpers: 1 wins over 2, otherwise 0
        if (lockMode1 == 1 || lockMode2 == 1) {
        	lockMode  = 1;
        } else if (lockMode1 == 2 || lockMode2 == 2) {
            lockMode  = 2;
        } else {
        	lockMode  = 0;
        }

        // The title updates run only for a captured view when the new state i is 0; the comparison
        // with n further down runs for every state.
        if (view != null && i == 0) {
            float f = ((DrawerLayout.LayoutParams) view.getLayoutParams()).b;
            // Only exact values 0 and 1 are acted on, and a value in between leaves d unchanged.
            if (f == 0) {
                DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) view
                        .getLayoutParams();
                // Clearing bit 1 here means a later idle state with the same value finds it clear
                // and skips this block.
                if ((layoutParams.d & 1) == 1) {
                    layoutParams.d = 0;
                    ArrayList arrayList = drawerLayout.w;
                    if (arrayList != null) {
                        // Listeners run from last to first, and each must be a
                        // ViewerDrawerListener or the cast throws. Each one restores the viewer's
                        // normal title and rebuilds its options menu.
                        for (int size = arrayList.size() - 1; size >= 0; size--) {
                        	GPSTrackViewer activity = ((ViewerDrawerListener) ((DrawerStateListener) drawerLayout.w.get(size))).viewer;
                            activity.getActionBar().setTitle(activity.title);
                            activity.invalidateOptionsMenu();
                        }
                    }
                    drawerLayout.p(view, false);
                    if (drawerLayout.hasWindowFocus()) {
                        View rootView = drawerLayout.getRootView();
                        if (rootView != null) {
                            rootView.sendAccessibilityEvent(32);
                        }
                    }
                }
            } else if (f == 1) {
                DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) view
                        .getLayoutParams();
                if ((layoutParams.d & 1) == 0) {
                    layoutParams.d = 1;
                    ArrayList arrayList = drawerLayout.w;
                    if (arrayList != null) {
                        // Each listener sets the drawer title, refreshes the drawer list, notifies
                        // its adapter if one exists, and rebuilds the menu.
                        for (int size = arrayList.size() - 1; size >= 0; size--) {
                        	GPSTrackViewer activity = ((ViewerDrawerListener) ((DrawerStateListener) drawerLayout.w.get(size))).viewer;
                            activity.getActionBar().setTitle(activity.drawerTitle);
                            activity.refreshDrawerList();
                            BaseAdapter baseAdapter = activity.drawerAdapter;
                            if (baseAdapter != null) {
                            	baseAdapter.notifyDataSetChanged();
                            }
                            activity.invalidateOptionsMenu();
                        }
                    }
                    drawerLayout.p(view, true);
                    if (drawerLayout.hasWindowFocus()) {
                        drawerLayout.sendAccessibilityEvent(32);
                    }
                }
            }
        }
        // Because n caches the merged value, this pass runs only when that value changes.
        if (lockMode != drawerLayout.n) {
            drawerLayout.n = lockMode;
            ArrayList arrayList2 = drawerLayout.w;
            if (arrayList2 != null) {
                for (int size = arrayList2.size() - 1; size >= 0; size--) {
                    ((DrawerStateListener) drawerLayout.w.get(size)).getClass();
                }
            }
        }
    }

    @Override
    public final void x(int i, View view) {
        // The fraction is the visible width over the view width. When a(3, view) holds it is (i +
        // width) / width, so i = -150 and width 300 give 0.5. Otherwise it is (layoutWidth - i) /
        // width, so layout 1080, i = 930 and width 300 also give 0.5.
        int width = view.getWidth();
        DrawerLayout drawerLayout = this.E;
        float f;
        if (drawerLayout.a(3, view)) {
            f = (float) (i + width);
        } else {
            f = (float) (drawerLayout.getWidth() - i);
        }
        float f2 = f / ((float) width);
        drawerLayout.o(view, f2);
        // Visibility 4 is used only when the fraction is exactly 0; any other fraction gives
        // visibility 0.
        view.setVisibility(f2 == 0 ? 4 : 0);
        drawerLayout.invalidate();
    }

    @Override
    public final void y(View view, float xvel) {
        int i;
        int[] iArr = DrawerLayout.H;
        float left = ((DrawerLayout.LayoutParams) view.getLayoutParams()).b;
        int width = view.getWidth();
        DrawerLayout drawerLayout = this.E;
        if (drawerLayout.a(3, view)) {
            // The view settles at 0 if it was moving right, or was still with b above 0.5.
            // Otherwise it settles at -width, which is -300 for a view 300 wide.
            i = !(xvel > 0) && ((xvel != 0) || !(left > 0.5f)) ? -width : 0;
        }
        else {
			int width2 = drawerLayout.getWidth();
			// This mirrors the case above: moving left, or still with b above 0.5, settles at
			// layoutWidth - width (780 for 1080 and 300), and anything else settles at
			// layoutWidth.
			i = xvel < 0 || xvel == 0
			&& left > 0.5f ? width2 - width : width2;
		}
        DragHelper dragHelper = this.C;
        // The current top is passed on, so settling changes only x.
        dragHelper.settleCapturedViewAt(i, view.getTop());
        drawerLayout.invalidate();
    }
}
