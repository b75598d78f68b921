package viewer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.torreza.gpstrackviewer.GPSTrackViewer;
import com.torreza.gpstrackviewer.R;

import compat.ContextHelper;

/**
 * The drawer's listener and the home-as-up indicator. On close the title goes back to mTitle, on
 * open it becomes mDrawerTitle and the entries are refreshed; both rebuild the options menu.
 * While the drawer indicator is enabled, the home button shows drawerImage, otherwise the
 * theme's up arrow.
 */
public final class DrawerToggle implements DrawerLayout.DrawerListener {
    public final Activity activity;
    public final GPSTrackViewer viewer;
    public final DrawerLayout drawerLayout;
    public boolean drawerIndicatorEnabled = true;
    public final int drawerImageResource = R.drawable.ic_drawer;
    public Drawable drawerImage;
    public Drawable homeAsUpIndicator;

    public DrawerToggle(Activity activity, GPSTrackViewer viewer, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.viewer = viewer;
        this.drawerLayout = drawerLayout;
        this.drawerImage = ContextHelper.getDrawable(activity, drawerImageResource);
        refreshUpIndicator();
    }

    /** Reads the theme's up arrow again, as it may differ after a configuration change. */
    public final void refreshUpIndicator() {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        homeAsUpIndicator = a.getDrawable(0);
        a.recycle();
    }

    public final void syncState() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawerIndicatorEnabled ? drawerImage : homeAsUpIndicator);
        }
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        viewer.getActionBar().setTitle(viewer.mDrawerTitle);
        viewer.updateDrawerItems();
        viewer.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        viewer.getActionBar().setTitle(viewer.mTitle);
        viewer.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
