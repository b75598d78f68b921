package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import com.torreza.gpstrackviewer.GPSTrackViewer;

/**
 * A click on a drawer entry opens what the entry stands for.
 */
public final class k1_2 implements AdapterView.OnItemClickListener {
    public final GPSTrackViewer viewer;

    public k1_2(GPSTrackViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        viewer.displayView(position);
    }
}
