package viewer;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.torreza.gpstrackviewer.GPSTrackViewer;

/**
 * The viewer's posted tasks. Kind 0 runs every second while the viewer is resumed: Follow Track
 * keeps the track in view, and Bearing GPS turns the camera to the heading of the current
 * position. Kind 1 runs a second after the location permission is granted and, in Follow
 * Position, moves the camera to the first fix. Kind 2 is the billing callback: the drawer is
 * built again, with or without the buy entry.
 */
public final class ViewerTask implements Runnable {
    public final GPSTrackViewer viewer;
    public final int kind;

    public ViewerTask(GPSTrackViewer viewer, int kind) {
        this.viewer = viewer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                GoogleMap map = viewer.googleMap;
                if (map != null) {
                    if (viewer.modeFollow == 3) {
                        viewer.fitCameraToTrack(true, viewer.overviewTrack);
                    } else if (viewer.modeBearing == 2) {
                        Location location = map.getMyLocation();
                        // a position without a heading leaves the camera as it is
                        if (location != null && location.hasBearing()) {
                            viewer.followLocation(location, location.getBearing());
                        }
                    }
                }
                if (viewer.isResumed) {
                    viewer.handler.postDelayed(this, 1000);
                }
                break;
            }
            case 1:
                if (viewer.modeFollow == 2) {
                    viewer.followLocation(null, 0);
                }
                break;
            case 2:
                viewer.setupDrawer();
                break;
            default:
                break;
        }
    }
}
