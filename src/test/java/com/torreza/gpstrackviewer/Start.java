/*
 * Starts the GPSTrackViewer activity under Robolectric with the track named by the system property
 * "track" and prints what it then shows: the action bar title and subtitle, the drawer entries,
 * the map's type, camera, markers, lines and shapes, the latest dialog if it is still showing, and
 * the toast count. The track is handed over as a VIEW intent. An http(s) link is rewritten into a
 * localhost /gtv/ path, a file path becomes a file Uri, and an empty property leaves the intent
 * without data. The helpers point and ends only format coordinates for the printout.
 */
package com.torreza.gpstrackviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Adapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.util.List;

import model.NavDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher: Robolectric is the host here. Run as
 * {@code mvn -q test -Dtest=Start -Dtrack=/path/to/track.gpx} (or an http(s) link, or no track):
 * starts GPSTrackViewer with the track as an Android VIEW intent would hand it over, and prints
 * what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Indexed by getMapType(), so the order must follow GoogleMap's MAP_TYPE constants, 0 (none)
     * to 4 (hybrid); a type outside 0..4 would throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] MAP_TYPES = {"none", "normal", "satellite", "terrain", "hybrid"};

    @Test
    public void start() {
        // An unset property gives "", which matches neither branch, so the activity starts with a
        // VIEW intent that carries no data.
        String track = System.getProperty("track", "");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (track.startsWith("http://") || track.startsWith("https://")) {
            // The app's own link form: /gtv/http/host/path and /gtv/https/host/path
            String scheme = track.substring(0, track.indexOf(':'));
            intent.setData(Uri.parse(scheme + "://localhost/gtv/" + scheme + "/" + track.substring(scheme.length() + 3)));
        } else if (!track.isEmpty()) {
            // getAbsoluteFile resolves a relative path against the working directory, so the file
            // Uri carries a full path.
            intent.setData(Uri.fromFile(new File(track).getAbsoluteFile()));
        }
        // setup() takes the activity through create, start, resume and visible. idle() then runs
        // everything posted to the main looper, so work the activity queues at startup is done
        // before anything is printed.
        GPSTrackViewer viewer = Robolectric.buildActivity(GPSTrackViewer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + viewer.getActionBar().getTitle());
        System.out.println("Subtitle: " + viewer.getActionBar().getSubtitle());
        System.out.println("Drawer:");
        if (viewer.navDrawerItems != null) {
            for (NavDrawerItem item : viewer.navDrawerItems) {
                // The count is appended in brackets only when the item has one, e.g. "Tracks [3]";
                // a null count prints the title alone.
                System.out.println("  " + item.title + (item.count == null ? "" : " [" + item.count + "]"));
            }
        }
        GoogleMap map = viewer.googleMap;
        if (map != null) {
            CameraPosition camera = map.getCameraPosition();
            System.out.println("Map type: " + MAP_TYPES[map.getMapType()] + ", camera " + point(camera.target)
                    + " zoom " + camera.zoom + " bearing " + camera.bearing + " tilt " + camera.tilt);
            for (Marker marker : map.getMarkers()) {
                System.out.println("  Marker " + point(marker.getPosition()) + " " + marker.getTitle()
                        + (marker.getSnippet() == null ? "" : " - " + marker.getSnippet()));
            }
            for (PolylineOptions line : map.getPolylines()) {
                // %08X prints the colour as eight hex digits with alpha first, so opaque blue
                // 0xFF0000FF shows as #FF0000FF. ends() adds the first and last point only when
                // the line has any points.
                System.out.println("  Line of " + line.getPoints().size() + " points" + ends(line.getPoints())
                        + String.format(", colour #%08X, width %.1f", line.getColor(), line.getWidth()));
            }
            for (PolygonOptions shape : map.getPolygons()) {
                System.out.println("  Shape of " + shape.getPoints().size() + " points" + ends(shape.getPoints())
                        + String.format(", colour #%08X, width %.1f", shape.getStrokeColor(), shape.getStrokeWidth()));
            }
        }
        // getLatestAlertDialog can return a dialog that was already dismissed, so only one that is
        // still showing is printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shown = shadowOf(dialog);
            System.out.println("Dialog: " + shown.getTitle() + (shown.getMessage() == null ? "" : "\n" + shown.getMessage()));
            Adapter items = shown.getAdapter();
            // A plain message dialog has no adapter; the null check lets the loop print nothing
            // instead of failing.
            for (int i = 0; items != null && i < items.getCount(); i++) {
                System.out.println("  " + items.getItem(i));
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toasts: " + ShadowToast.shownToastCount() + ", the last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String point(LatLng point) {
        // Five decimals is roughly metre precision, e.g. 47.0, 8.0 prints as (47.00000, 8.00000).
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("(%.5f, %.5f)", point.latitude, point.longitude);
    }

    private static String ends(List<LatLng> points) {
        // An empty list gives "". Otherwise the first and last point are shown; for a single point
        // they are the same.
        return points.isEmpty() ? "" : " from " + point(points.get(0)) + " to " + point(points.get(points.size() - 1));
    }
}
