package viewer;

import android.view.View;
import android.widget.AdapterView;

import com.torreza.gpstrackviewer.GPSTrackViewer;

/**
 * A click on a drawer entry opens what the entry stands for.
 */
public final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    public final GPSTrackViewer viewer;

    public DrawerItemClickListener(GPSTrackViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        viewer.displayView(position);
    }
}
