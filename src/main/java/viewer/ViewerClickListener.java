package viewer;

import android.view.View;

import com.torreza.gpstrackviewer.GPSTrackViewer;

/**
 * Click listener whose kind picks the job. Kind 3 is the my-location button: the camera goes to
 * the current position.
 */
public final class ViewerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewerClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 3) {
            // bearing 0 keeps the camera's bearing
            ((GPSTrackViewer) target).followLocation(null, 0);
        }
    }
}
