package viewer;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.torreza.gpstrackviewer.GPSTrackViewer;
import com.torreza.gpstrackviewer.R;

/**
 * Takes the map once it exists: sets it up, shows the scale bar for the camera, builds the
 * drawer (which selects the map type on a fresh start) and draws the track read in onCreate.
 */
public final class MapReadyCallback implements OnMapReadyCallback {
    public final GPSTrackViewer viewer;

    public MapReadyCallback(GPSTrackViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        viewer.googleMap = map;
        viewer.setUpMap();
        viewer.mapScaleView = (MapScaleView) viewer.findViewById(R.id.scaleView);
        viewer.onCameraIdle();
        viewer.setupDrawer();
        viewer.loadTrack(false);
    }
}
