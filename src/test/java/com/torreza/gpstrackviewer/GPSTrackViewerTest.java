/*
 * Robolectric tests of the main map screen GPSTrackViewer, driven as a user would. Each test
 * starts it with an ACTION_VIEW intent carrying a file, http or content URI, or none, then idles
 * the main looper so the map, downloads and the once-a-second task run. Helpers click drawer
 * entries by position, read and pick items of the latest list dialog by their text, serve GPX
 * through a fake content provider, set the all-files-access app-op, grant location and let the
 * drawer animation settle. The tests check polylines, markers, camera, drawer titles, the cache
 * used as history, billing and the stored settings.
 */
package com.torreza.gpstrackviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;
import com.torreza.charts.XYChartBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillingOutcome;
import unnamed.PurchaseInfo;
import unnamed.ViewerDialogClickListener;

import viewer.Settings;

/** The main screen driven as a user would: intents, drawer entries, dialog items, buttons. */
@RunWith(RobolectricTestRunner.class)
public class GPSTrackViewerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One waypoint and one three-point track; the track's first point also becomes a marker,
     * giving two markers in all.
     */
    private static final String GPX = "<gpx><wpt lat=\"47.5\" lon=\"8.5\"><name>Hut</name><desc>Open daily</desc></wpt>"
            + "<trk><name>Walk</name><trkseg><trkpt lat=\"47.0\" lon=\"8.0\"/><trkpt lat=\"47.1\" lon=\"8.1\"/><trkpt lat=\"47.2\" lon=\"8.3\"/>"
            + "</trkseg></trk></gpx>";
    /**
     * KML colours are written aabbggrr, so ff0000ff is opaque red, which the map reports as ARGB
     * 0xFFFF0000; the ring's last coordinate repeats its first.
     */
    private static final String KML = "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Style id=\"red\"><LineStyle><color>ff0000ff</color><width>3</width>"
            + "</LineStyle></Style><Placemark><name>Road</name><styleUrl>#red</styleUrl><LineString><coordinates>"
            + "8.0,47.0,0 8.1,47.1,0</coordinates></LineString></Placemark><Placemark><name>Area</name><styleUrl>#red</styleUrl>"
            + "<Polygon><outerBoundaryIs><LinearRing><coordinates>7.0,45.0,0 7.1,45.0,0 7.1,45.1,0 7.0,45.0,0</coordinates>"
            + "</LinearRing></outerBoundaryIs></Polygon></Placemark></Document></kml>";

    private ActivityController<GPSTrackViewer> controller;
    private GPSTrackViewer viewer;
    private GoogleMap map;

    /** Names one document, as a document provider or a sharing app does; its bytes are GPX. */
    public static class Docs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // One column, _display_name, and one row: the viewer names its cached copy from it.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"shared.gpx"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "application/gpx+xml"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        // The writer is closed before returning, so the file is complete before the viewer reads
        // it.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    private void docs() {
        // Registers the provider under the authority "docs".
        Robolectric.buildContentProvider(Docs.class).create("docs");
        for (String id : new String[]{"1", "2"}) {
            // The supplier builds a fresh stream for each open, so the same URI can be read more
            // than once.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    Uri.parse("content://docs/" + id), () -> new ByteArrayInputStream(GPX.getBytes()));
        }
    }

    private GPSTrackViewer start(Uri data) {
        // setup runs create, start and resume; idling afterwards lets the posted map setup finish
        // so googleMap is set.
        controller = Robolectric.buildActivity(GPSTrackViewer.class, new Intent(Intent.ACTION_VIEW, data)).setup();
        viewer = controller.get();
        idle();
        map = viewer.googleMap;
        return viewer;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drawer(int position) {
        // No view is passed; the position doubles as the row id.
        viewer.mDrawerList.performItemClick(null, position, position);
        idle();
    }

    private List<String> items() {
        ListAdapter adapter = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    private void pick(String item) {
        // The item text is the failure message, so a missing entry is named.
        int index = items().indexOf(item);
        assertTrue(item, index >= 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        idle();
    }

    private String title(int position) {
        return viewer.navDrawerItems.get(position).title;
    }

    private LatLng camera() {
        return map.getCameraPosition().target;
    }

    private Location fix(double lat, double lon, float bearing) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Setting a bearing makes hasBearing true; the time is now, so the fix counts as fresh.
        location.setBearing(bearing);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void storageAccess(int mode) {
        // An external folder plus the MANAGE_EXTERNAL_STORAGE app-op mode decide whether the
        // viewer sees all-files access.
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), mode);
    }

    private void settleDrawer() {
        // The drawer slides with a scroller: 60 frames of 16 ms, about one second, with
        // computeScroll each frame, let it come to rest.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            viewer.mDrawerLayout.computeScroll();
        }
    }

    @Test
    public void fileIntentDrawsOverviewAndWaypointsAndFitsCamera() throws Exception {
        start(Uri.fromFile(write(tmp.getRoot(), "walk.gpx", GPX)));
        assertEquals("walk.gpx", viewer.getActionBar().getSubtitle());
        assertEquals(1, map.getPolylines().size());
        // All three track points are drawn.
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        // the first point of a track is listed as a waypoint too
        assertEquals(2, map.getMarkers().size());
        Marker hut = map.getMarkers().get(0);
        assertEquals("Hut", hut.getTitle());
        // The adapter's contents view carries the waypoint description.
        TextView snippet = map.getInfoWindowAdapter().getInfoContents(hut).findViewById(R.id.info_snippet);
        assertEquals("Open daily", snippet.getText().toString());
        // The fit uses the track's bounds, 47.0 to 47.2 and 8.0 to 8.3, centre 47.1 and 8.15; the
        // waypoint at 47.5 does not widen it.
        assertEquals(47.1, camera().latitude, 0.01);
        assertEquals(8.15, camera().longitude, 0.01);
        // the scale bar follows the camera
        assertEquals(map.getCameraPosition().zoom, viewer.mapScaleView.mapScaleModel.zoom, 0);
        assertNotNull(viewer.mapScaleView.getMetric());
    }

    @Test
    public void kmlLinesAndShapesKeepTheirStyle() throws Exception {
        start(Uri.fromFile(write(tmp.getRoot(), "area.kml", KML)));
        // The LineString becomes a polyline and the Polygon a polygon, both in the style's red.
        assertEquals(1, map.getPolylines().size());
        assertEquals(0xFFFF0000, map.getPolylines().get(0).getColor());
        assertEquals(1, map.getPolygons().size());
        assertEquals(0xFFFF0000, map.getPolygons().get(0).getStrokeColor());
    }

    @Test
    public void httpLinkIsDownloadedIntoTheCache() throws Exception {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/files/", exchange -> {
            byte[] body = GPX.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The host and port travel as path segments after gtv/http; the cached copy is named
            // dl.gpx, the last segment without its query.
            start(Uri.parse("http://localhost/gtv/http/localhost:" + server.getAddress().getPort() + "/files/dl.gpx?x=1"));
        } finally {
            // Stopped once start returns, since start idles until the download and load are done.
            server.stop(0);
        }
        assertTrue(new File(viewer.getCacheDir(), "dl.gpx").exists());
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
    }

    @Test
    public void failedDownloadShowsTheErrorAndDrawsNothing() throws Exception {
        // Takes a free port and closes it, so nothing listens there and the download fails.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        start(Uri.parse("http://localhost/gtv/http/localhost:" + port + "/gone.gpx"));
        // The error goes to a toast, no cache file is left and nothing is drawn.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertFalse(new File(viewer.getCacheDir(), "gone.gpx").exists());
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void contentUriIsCopiedUnderItsDisplayName() throws Exception {
        docs();
        start(Uri.parse("content://docs/1"));
        // The cached copy takes the provider's display name, not the URI's last segment.
        assertTrue(new File(viewer.getCacheDir(), "shared.gpx").exists());
        assertEquals(1, map.getPolylines().size());
    }

    @Test
    public void openWithAccessUsesTheDocumentPicker() throws Exception {
        docs();
        storageAccess(AppOpsManager.MODE_ALLOWED);
        start(null);
        // Entry 0 is Open; with access granted it starts the system document picker.
        drawer(0);
        Intent picker = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // cancelled: nothing happens
        shadowOf(viewer).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(map.getPolylines().isEmpty());

        drawer(0);
        picker = shadowOf(viewer).getNextStartedActivityForResult().intent;
        // A picked URI is copied into the cache and loaded.
        shadowOf(viewer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/2")));
        assertTrue(new File(viewer.getCacheDir(), "shared.gpx").exists());
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
    }

    @Test
    public void openWithoutAccessAsksForItThenForLocation() {
        storageAccess(AppOpsManager.MODE_ERRORED);
        start(null);
        drawer(0);
        // Without access, Open first sends the user to the all-files-access settings screen.
        Intent settings = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.getAction());
        // back without access: the settings screen is not opened again
        shadowOf(viewer).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Coming back without access does not open the screen again.
        assertNull(shadowOf(viewer).getNextStartedActivityForResult());

        storageAccess(AppOpsManager.MODE_ALLOWED);
        // Returning with access leads on to the location request, fine location first.
        shadowOf(viewer).receiveResult(settings, Activity.RESULT_OK, null);
        String[] asked = shadowOf(viewer).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);

        // denied: the map gets no my-location layer
        viewer.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(map.isMyLocationEnabled());
        grantLocation();
        // Once granted, the same result turns it on.
        viewer.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void openFallsBackToTheFileChooserWhereNoPickerStarts() throws Exception {
        File gpx = write(tmp.getRoot(), "walk.gpx", GPX);
        storageAccess(AppOpsManager.MODE_ALLOWED);
        start(Uri.fromFile(gpx));
        // Cleared, so the line checked below comes from the file picked in the list.
        map.clear();
        // Makes starting an activity fail where none resolves the intent, so the picker cannot
        // start and the viewer shows its own file list, titled with the folder of the file opened
        // before.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer(0);
        assertEquals("Path: " + tmp.getRoot().getPath(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        pick("walk.gpx");
        assertEquals(1, map.getPolylines().size());
    }

    @Test
    public void recentShowsCachedTracksNewestFirstAndClearHistoryOpensCleanUp() throws Exception {
        start(null);
        File old = write(viewer.getCacheDir(), "old.gpx", GPX);
        // Ten days old, so it falls to "Keep 7 days".
        old.setLastModified(System.currentTimeMillis() - 10L * 24 * 3600 * 1000);
        write(viewer.getCacheDir(), "new.kml", KML);
        drawer(1);
        List<String> recent = items();
        // The newest file comes first and "=> Clear history" last.
        assertEquals("new.kml", recent.get(0));
        assertEquals("=> Clear history", recent.get(recent.size() - 1));
        assertTrue(recent.indexOf("old.gpx") > 0);
        pick("old.gpx");
        assertEquals(3, map.getPolylines().get(0).getPoints().size());

        drawer(1);
        pick("=> Clear history");
        assertEquals(Arrays.asList("Keep 7 days", "Keep 20 entries", "Clear all"), items());
        pick("Keep 7 days");
        // Only the ten-day-old file goes; the fresh one stays.
        assertFalse(old.exists());
        assertTrue(new File(viewer.getCacheDir(), "new.kml").exists());
    }

    @Test
    public void cleanUpKeepsTwentyOrClearsAllAndOnDestroyKeepsFifty() throws Exception {
        start(null);
        File cache = viewer.getCacheDir();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 55; i++) {
            // t0 is the oldest, 55 minutes old, t54 the newest, one minute old.
            write(cache, "t" + i + ".gpx", GPX).setLastModified(now - (55 - i) * 60000L);
        }
        // A name the track filter rejects: clean-up never counts or deletes it.
        File other = write(cache, "notes.bin", "x");
        drawer(1);
        pick("=> Clear history");
        pick("Keep 20 entries");
        // Twenty newest remain, t35 to t54, so t34 is the newest one deleted; notes.bin is
        // subtracted.
        assertEquals(20, cache.listFiles().length - 1);
        assertFalse(new File(cache, "t34.gpx").exists());
        assertTrue(new File(cache, "t35.gpx").exists());

        drawer(1);
        pick("=> Clear history");
        pick("Clear all");
        // Only notes.bin remains.
        assertEquals(1, cache.listFiles().length);
        assertTrue(other.exists());

        for (int i = 0; i < 55; i++) {
            write(cache, "t" + i + ".gpx", GPX).setLastModified(now - (55 - i) * 60000L);
        }
        // Destroying the activity keeps the 50 newest, t5 to t54, deleting t0 to t4.
        controller.destroy();
        assertEquals(50, cache.listFiles().length - 1);
        assertFalse(new File(cache, "t4.gpx").exists());
    }

    @Test
    public void goToFitsEachLineShapeAndPoiAndTheCurrentPosition() throws Exception {
        grantLocation();
        start(Uri.fromFile(write(tmp.getRoot(), "walk.gpx", GPX)));
        drawer(2);
        // Current position, overview, each polyline as "PL:" and each marker as "POI:"; the
        // track's start marker carries the title "PL: Walk".
        assertEquals(Arrays.asList(".Current Pos.", ".Overview.", "PL: Walk", "POI: Hut", "POI: PL: Walk"), items());
        pick("POI: Hut");
        assertEquals(47.5, camera().latitude, 1e-3);
        // The scale bar follows the new camera latitude.
        assertEquals(viewer.mapScaleView.mapScaleModel.latitude, camera().latitude, 1e-9);

        // The last known GPS fix is where Current Pos. goes.
        shadowOf(viewer.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(46.0, 7.0, 0));
        drawer(2);
        pick(".Current Pos.");
        assertEquals(46.0, camera().latitude, 1e-9);
        drawer(2);
        pick(".Overview.");
        // Overview fits the track again, back to 47.1.
        assertEquals(47.1, camera().latitude, 0.01);
    }

    @Test
    public void mapTypeFromTheDrawerAndTheOptionsMenuAndMarkers() throws Exception {
        start(Uri.fromFile(write(tmp.getRoot(), "walk.gpx", GPX)));
        // Without a purchase there are 16 entries: 5 terrain, 6 satellite, 9 markers, 10 to 13
        // follow, bearing, tilt and zoom, 14 chart, 15 settings.
        assertEquals(16, viewer.navDrawerItems.size());
        drawer(6);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // The chosen map type stays checked in the list.
        assertEquals(6, viewer.mDrawerList.getCheckedItemPosition());
        drawer(5);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        // the options menu's "Map type: hybrid"
        new ViewerDialogClickListener(viewer, 6).onClick(null, 4);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());

        // Entry 9 hides or shows markers only, and its count text shows Off or On; the polyline
        // stays.
        drawer(9);
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(1, map.getPolylines().size());
        assertEquals("Off", viewer.navDrawerItems.get(9).count);
        drawer(9);
        assertEquals(2, map.getMarkers().size());
        assertEquals("On", viewer.navDrawerItems.get(9).count);
    }

    @Test
    public void aPurchaseLeavesFifteenEntriesShiftedByOne() throws Exception {
        start(Uri.fromFile(write(tmp.getRoot(), "walk.gpx", GPX)));
        // Response code 0 with the full_version product rebuilds the drawer without the buy entry,
        // so each later entry moves up one.
        viewer.billingManager.onPurchasesUpdated(new BillingOutcome(0, ""),
                Collections.singletonList(new PurchaseInfo("{\"orderId\":\"1\",\"productId\":\"full_version\"}")));
        idle();
        assertEquals(15, viewer.navDrawerItems.size());
        drawer(5);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(5, viewer.mDrawerList.getCheckedItemPosition());
        drawer(8);
        assertTrue(map.getMarkers().isEmpty());
        assertEquals("Off", viewer.navDrawerItems.get(8).count);
        drawer(9);
        pick("Position");
        assertEquals("Follow: Position", title(9));
    }

    @Test
    public void fromTheEleventhViewBuyingIsOfferedAndNeedsBilling() throws Exception {
        start(null);
        write(viewer.getCacheDir(), "walk.gpx", GPX);
        // Eleven openings: the counter stops at 10 and the buy dialog appears.
        for (int i = 0; i < 11; i++) {
            drawer(1);
            pick("walk.gpx");
        }
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Buy full version", shadowOf(buy).getTitle());
        assertEquals(10, viewer.track_count);
        buy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(buy.isShowing());
        // Without billing the positive button closes the dialog and shows this toast.
        assertEquals("Is In App Billing supported on your device?", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followBearingTiltAndZoomDialogs() throws Exception {
        grantLocation();
        start(Uri.fromFile(write(tmp.getRoot(), "walk.gpx", GPX)));
        LocationManager locations = viewer.getSystemService(LocationManager.class);
        drawer(10);
        pick("Position");
        assertEquals("Follow: Position", title(10));
        shadowOf(locations).simulateLocation(fix(46.0, 7.0, 0));
        idle();
        assertEquals(46.0, camera().latitude, 1e-9);
        // Follow Position moves the camera to each new fix at zoom 18.
        assertEquals(18, map.getCameraPosition().zoom, 0);

        drawer(10);
        pick("Off");
        shadowOf(locations).simulateLocation(fix(45.0, 7.0, 0));
        idle();
        // After Off a new fix leaves the camera where it was.
        assertEquals(46.0, camera().latitude, 1e-9);

        // Bearing GPS turns the camera to the heading of the position, once a second
        drawer(11);
        pick("GPS");
        assertEquals("Bearing: GPS", title(11));
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(45.5, 7.5, 90));
        // One second lets the repeating task run once; it reads the map's location and turns the
        // camera to its bearing.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(90, map.getCameraPosition().bearing, 0);
        assertEquals(67.5, map.getCameraPosition().tilt, 0);

        // Follow Track keeps the track in view
        drawer(10);
        pick("Track");
        // Follow Track is checked before bearing in that task, so the camera fits the track again.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(47.1, camera().latitude, 0.01);

        drawer(12);
        pick("max");
        drawer(13);
        pick("manual");
        assertEquals("Tilt: max", title(12));
        assertEquals("Zoom: manual", title(13));
        // The dialogs stored their choices, and load reads them back from the preferences.
        Settings.load();
        assertEquals(2, Settings.followIndex);
        assertEquals(1, Settings.bearingIndex);
        assertEquals(1, Settings.tiltIndex);
        assertEquals(0, Settings.zoomIndex);
    }

    @Test
    public void myLocationButtonMenuKeyAndHomeButton() throws Exception {
        grantLocation();
        start(null);
        shadowOf(viewer.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(46.0, 7.0, 0));
        // The my-location button moves the camera to the last known fix.
        viewer.findViewById(R.id.imageButtonMyLocation).performClick();
        assertEquals(46.0, camera().latitude, 1e-9);

        // Set so the title shown when the drawer closes can be checked.
        viewer.mTitle = "Map";
        // The entry shows just "Follow" until opening the drawer refreshes the entries with the
        // current choice.
        assertEquals("Follow", title(10));
        // The menu key opens the drawer, which sets the drawer title.
        viewer.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settleDrawer();
        assertTrue(viewer.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals(viewer.mDrawerTitle, viewer.getActionBar().getTitle());
        assertEquals("Follow: Off", title(10));
        // Home closes the drawer and the title goes back to mTitle.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        settleDrawer();
        assertFalse(viewer.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals("Map", viewer.getActionBar().getTitle());
        shadowOf(viewer).clickMenuItem(R.string.app_name);
        settleDrawer();
        assertTrue(viewer.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void chartAndSettingsAreStartedAndSettingsReload() throws Exception {
        start(Uri.fromFile(write(tmp.getRoot(), "walk.gpx", GPX)));
        drawer(14);
        // Entry 14 starts the chart screen.
        assertEquals(XYChartBuilder.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        drawer(15);
        // Entry 15 starts the settings screen for a result.
        Intent prefs = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(Prefs.class.getName(), prefs.getComponent().getClassName());
        PreferenceManager.getDefaultSharedPreferences(viewer).edit()
                .putInt(viewer.getString(R.string.prefs_track_color), 0xFF00FF00).commit();
        shadowOf(viewer).receiveResult(prefs, Activity.RESULT_OK, null);
        // A RESULT_OK from the settings screen reloads the settings.
        assertEquals(0xFF00FF00, Settings.trackColor);
    }

    @Test
    public void pointsAtZeroLatitudeAreLeftOutOfTheCameraFit() throws Exception {
        start(Uri.fromFile(write(tmp.getRoot(), "eq.gpx", "<gpx><trk><trkseg><trkpt lat=\"0\" lon=\"10\"/>"
                + "<trkpt lat=\"1\" lon=\"11\"/><trkpt lat=\"2\" lon=\"12\"/></trkseg></trk></gpx>")));
        // The point at latitude 0 is still drawn.
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        // The fit uses only latitudes 1 to 2 and longitudes 11 to 12, giving the centre 1.5 and
        // 11.5.
        assertEquals(1.5, camera().latitude, 0.01);
        assertEquals(11.5, camera().longitude, 0.01);
    }
}
