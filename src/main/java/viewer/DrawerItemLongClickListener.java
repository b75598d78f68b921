package viewer;

import android.view.View;
import android.widget.AdapterView;

import com.torreza.gpstrackviewer.GPSTrackViewer;

/**
 * A long click on a drawer entry acts as a click and consumes the event.
 */
public final class DrawerItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final GPSTrackViewer viewer;

    public DrawerItemLongClickListener(GPSTrackViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        viewer.displayView(position);
        return true;
    }
}
