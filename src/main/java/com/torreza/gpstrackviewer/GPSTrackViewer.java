/*
 * Shows GPS track files (KML/KMZ, GPX, CSV and NMEA-style text) on a Google map, with a navigation
 * drawer, a counted trial with in-app purchase, and optional following of the device position.
 * onCreate resolves the file from the launching intent: a local path, an http/https download, or a
 * content URI copied into the cache directory. It then calls readFile to fill the shared tracks,
 * waypoints, polygonTracks and polylineTracks collections, asks for the map asynchronously, and
 * starts billing setup and the location client. After a file import the code runs readFile,
 * setUpMap, loadTrack and fitCameraToTrack in that order. Drawer taps go through displayView,
 * whose positions shift by one when the trial entry is absent, and the follow, bearing, tilt and
 * zoom modes steer followLocation and fitCameraToTrack.
 */
package com.torreza.gpstrackviewer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.media.o_2;
import android.support.v4.media.session.k_2;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import adapter.NavDrawerListAdapter;

import com.android.billingclient.api.t_2;
import com.torreza.charts.XYChartBuilder;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import compat.ContextHelper;
import compat.UriHelper;

import data.DbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import licensing.PreferenceObfuscator;
import licensing.ValidationException;

import model.NavDrawerItem;

import permission.PermissionRequests;

import unnamed.Style;
import unnamed.StyleMap;
import unnamed.TrackLoader;

import unnamed.ScaleBarCalculator;

import unnamed.AdvLocationPoint;
import track.TrackPoint;

import unnamed.Logger;
import util.ModeNames;
import util.ModeTable;

import viewer.BillingManager;
import viewer.BillingSetupListener;
import viewer.DialogItemListener;
import viewer.DrawerItemClickListener;
import viewer.DrawerItemLongClickListener;
import viewer.DrawerToggle;
import viewer.FileSortComparator;
import viewer.MapReadyCallback;
import viewer.Settings;
import viewer.ToggleListener;
import viewer.TrackFileFilter;
import viewer.TrackInfoWindowAdapter;
import viewer.ViewerClickListener;
import viewer.ViewerTask;
import unnamed.AppUtils;
import unnamed.Inventory;
import unnamed.PurchaseCallbacks;
import unnamed.ViewerDialogClickListener;

/**
 * Implements the three camera listeners so the scale bar follows every camera change. It also
 * implements the fused-location and GoogleApiClient callbacks so it can follow the device
 * position.
 */
public class GPSTrackViewer extends FragmentActivity implements GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraChangeListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // Salt for the obfuscated preferences
    public static final byte[] salt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * onConfigurationChanged reloads this toggle's drawer image and resyncs it, and onPostCreate
     * syncs it after state restore. onOptionsItemSelected uses its drawerLayout to open or close
     * the start drawer.
     */
    public DrawerToggle mDrawerToggle;
    public CharSequence mDrawerTitle;
    public CharSequence mTitle;
    /**
     * Loaded in onCreate from resources and read by index 0 to 15 in setupDrawer. Title 3 is never
     * read there; the trial entry uses trialState as its title instead.
     */
    public String[] navMenuTitles;
    public TypedArray navMenuIcons;
    /**
     * Holds 16 entries, or 15 when trialState starts with "T" and the trial entry is left out.
     * updateDrawerItems and displayView both test for size 15 to shift their indexes.
     */
    public ArrayList<NavDrawerItem> navDrawerItems;
    public NavDrawerListAdapter adapter;
    public DbHelper dbHelper;
    /**
     * Set in onCreate and again in onPostCreate. setupDrawer selects the map-type entry only while
     * this is null, which is the first creation rather than a recreation.
     */
    public Bundle savedState;
    public GoogleMap googleMap;
    /**
     * Rebuilt by every loadTrack from overviewTrack. It is drawn only when the file produced no
     * polygon or polyline groups.
     */
    public PolylineOptions trackOptions;
    public LocationRequest mLocationRequest;
    public GoogleApiClient mGoogleApiClient;
    public Context appContext;
    /**
     * Self reference set in onCreate, used for permission requests and for display density lookups
     * in loadTrack.
     */
    public GPSTrackViewer activity;
    public BillingManager billingManager;
    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;

    public final String logTag = "GTV";

    /**
     * Toggled by drawer position 9. While false, loadTrack adds no waypoint markers.
     */
    public boolean showMarkers = true;

    public final TrackLoader trackReader = new TrackLoader();

    /**
     * Absolute path of the current track file. An empty string means no file: readFile then does
     * nothing, and a storage grant opens the picker instead of reloading.
     */
    public String filePath = "";

    /**
     * Both lists are synchronized wrappers, so any iteration must hold the list's own lock, as
     * loadTrack, fitCameraToTrack and displayView do with synchronized blocks.
     */
    public final List<TrackPoint> tracks = Collections.synchronizedList(new ArrayList<TrackPoint>());
    public final List<TrackPoint> waypoints = Collections.synchronizedList(new ArrayList<TrackPoint>());
    /**
     * Keyed by the group name from the track file. These are plain HashMaps, so loadTrack draws
     * the groups in no fixed order; the Go-to dialog sorts the names itself.
     */
    public final HashMap<String, List<TrackPoint>> polygonTracks = new HashMap<String, List<TrackPoint>>();
    public final HashMap<String, List<TrackPoint>> polylineTracks = new HashMap<String, List<TrackPoint>>();

    public MapScaleView mapScaleView = null;

    /**
     * The same list object as tracks, not a copy. Each clear and refill in readFile is therefore
     * seen here, and by XYChartBuilder when the chart is opened.
     */
    public final List<TrackPoint> overviewTrack = tracks;

    /**
     * Number of tracks viewed so far. It is read from preferences in onCreate and loadTrack,
     * raised by one for each loadTrack that draws, and shown in the drawer and the overflow menu.
     */
    public long track_count = 0L;

    /**
     * Only value 2 makes onLocationChanged, onConnected and onResume act on position updates here.
     * The starting value is replaced in onCreate from Settings through ModeTable.
     */
    public int modeFollow = 1; // 1 OFF, 2 Position, 3 Track
    public int modeBearing = 1; // 1 manual, 2 GPS
    public int modeTilt = 1; // 1 manual, 2 max
    /**
     * In followLocation, value 2 forces zoom 18. In fitCameraToTrack, value 1 keeps the current
     * zoom and value 2 enables the fit-to-bounds path.
     */
    public int modeZoom = 2; // 1 manual, 2 auto

    /**
     * Final true, so onKeyDown always checks for the menu key before falling back to the default
     * handling.
     */
    public final boolean allow_hardwarebuttons = true;

    /**
     * Title of the trial drawer entry and part of the overflow menu label. setupDrawer leaves that
     * entry out when the text starts with "T".
     */
    public String trialState = "";
    /**
     * Shown in the buy dialog. The value "unknown" switches the dialog to a message without a
     * price.
     */
    public String priceInfo = "";
    public Inventory inventory;

    public ToggleListener toggleListener = null;
    /**
     * Handed to billingManager in onCreate together with a ViewerTask of code 2.
     */
    public final PurchaseCallbacks purchaseListener = new PurchaseCallbacks(this);

    /**
     * Created during field initialisation, so it posts to the thread that builds the activity. It
     * carries updateAL and the delayed task after a location grant.
     */
    public final Handler handler = new Handler();

    public boolean isResumed = false;

    public int lastPosition = -1;

    /**
     * Posted one second after each onResume and removed in onPause, so it only runs while the
     * activity is in the foreground.
     */
    public final ViewerTask updateAL = new ViewerTask(this, 0);

    /**
     * Set in onAttachedToWindow on API 28 and later. Only when true does onConfigurationChanged
     * switch between fullscreen and a translucent status bar.
     */
    public boolean hasCutout = false;

    /**
     * Returns true below API 23, where permissions are granted at install time. From API 23 on, it
     * returns true only if both the fine and the coarse location permissions are granted.
     */
    public static boolean hasLocationPermission(Context c) {
        // Pre-Marshmallow
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        int fine_location = ContextHelper.checkPermission(c, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse_location = ContextHelper.checkPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION);

        if(fine_location == PackageManager.PERMISSION_GRANTED && coarse_location == PackageManager.PERMISSION_GRANTED) {
            // Permission is granted by user
            return true;
        } else {
            // Permission is revoked by user
            return false;
        }
    }

    /**
     * Answers whether track files can be read from shared storage. Below API 23 this is always
     * true.
     */
    public static boolean hasStoragePermission(Context c) {
        // Pre-Marshmallow
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        int read_external_storage = ContextHelper.checkPermission(c, Manifest.permission.READ_EXTERNAL_STORAGE);

        // From API 30 on, the answer depends only on all-files access, so the read-permission
        // check further down decides only for API 23 to 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                return false;
            } else {
                return true;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }

        if (read_external_storage == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cuts the file name out of a URL: the text after the last '/' and before the last '?' or '#',
     * whichever comes first. For a URL ending in /dir/track.gpx?x=1#p, startIndex points after the
     * last '/', the end stops at '?', and the result is track.gpx. A null input, a malformed URL,
     * or a URL ending with its host name throws; onCreate catches that and falls back to a temp
     * file.
     */
    public static String fileNameFromUrl(String urlString) throws Exception {
        String result = "";
        if(urlString == null) throw new Exception("URL equals NULL");
        String host = new URL(urlString).getHost();
        // A URL that ends with its host name has no path, and the text after the last '/' would be
        // the host itself, so it is refused. A trailing slash after the host passes this check and
        // yields an empty name.
        if(host.length() > 0 && urlString.endsWith(host)) { // URL without a file part
            throw new Exception("File equal to host name");
        }
        int startIndex = urlString.lastIndexOf('/') + 1;
        int length = urlString.length();

        // find end index for ?
        int lastQMPos = urlString.lastIndexOf('?');
        if (lastQMPos == -1) {
            lastQMPos = length;
        }

        // or the end index for #
        int lastHashPos = urlString.lastIndexOf('#');
        if (lastHashPos == -1) {
            lastHashPos = length;
        }

        // calculate the end index
        int endIndex = Math.min(lastQMPos, lastHashPos);
        result = urlString.substring(startIndex, endIndex);
        return result;
    }

    /**
     * Returns half the Mercator y value, ln((1+sin φ)/(1−sin φ))/2, after clamping it to [−π, π].
     * The result lies in [−π/2, π/2], so the whole world spans π and fitCameraToTrack divides a
     * difference of two results by π to get a share of the map height. Example: latitude 45 gives
     * sin 0.7071, ratio 5.828, ln 1.763, half 0.881, and a result of 0.441; latitude 0 gives 0.
     */
    public static double mercatorY(double latitude) {
        double latRad = latitude * Math.PI / 180d;
        return Math.max(Math.min(Math.log((1 + Math.sin(latRad)) / (1 - Math.sin(latRad))) / 2, Math.PI), -Math.PI) / 2;
    }

    /**
     * On API 30 and later, without all-files access, opens the system settings screen under
     * request code 32001 and stops there. onActivityResult calls this method again once access is
     * granted, and the second pass reaches the permission requests below. On API 33 and later only
     * location is requested. Below that, request code 2 asks for read storage, and also for fine
     * location when location is missing.
     */
    public final void requestFileAccess() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 30 && !Environment.isExternalStorageManager()) {
            try {
                // The package-specific settings screen is tried first. If starting it throws, the
                // general all-files settings screen is opened under the same request code.
                startActivityForResult(new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                        Uri.parse("package:" + getPackageName())), 32001);
            } catch (Exception ex) {
                Logger.error(logTag, "Error trying to get ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", ex);
                startActivityForResult(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"), 32001);
            }
            return;
        }
        if (sdk >= 33) {
            if (!hasLocationPermission(appContext)) {
                requestLocationPermission();
            }
        } else if (hasLocationPermission(appContext)) {
            // Request code 2 lands in the storage branch of onRequestPermissionsResult, which then
            // opens the picker or reloads the current file.
            PermissionRequests.request(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        } else {
            PermissionRequests.request(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
    }

    /**
     * Clears every marker, polygon and polyline from the map, so loadTrack must follow any call to
     * get the track back. It then re-registers the info window adapter and the camera listeners.
     * It does nothing while the map has not arrived yet.
     */
    public final void setUpMap() {
        if (googleMap == null) {
            Logger.debug(logTag, "mMap == null -> setUpMap return");
            return;
        }
        googleMap.clear();

        // The my-location layer is switched on only with permission. The location button is
        // hidden, and positioning goes through followLocation and the image button set up in
        // onCreate.
        if(hasLocationPermission(appContext)) {
            // avoid SecurityException : "Requires ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission."
            googleMap.setMyLocationEnabled(true);

            // removing the Navigation button in the map
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
        googleMap.setInfoWindowAdapter(new TrackInfoWindowAdapter(getLayoutInflater()));

        TypedValue tv = new TypedValue();
        // resolveAttribute only gates the padding here; getActionBarHeight resolves the same
        // attribute again to get pixels.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = getActionBarHeight();
            int statusBarHeight = getStatusBarHeight();
            int totalHeight = actionBarHeight + statusBarHeight;
            // The top padding keeps map controls and the camera centre clear of the overlaid bars.
            // For example, a 168 px action bar plus a 72 px status bar gives 240 px. Because
            // onCreate sets FLAG_FULLSCREEN on KitKat and later, getStatusBarHeight often returns
            // 0 and only the action bar counts.
            googleMap.setPadding(0, totalHeight, 0, 0); // set padding for ActionBar overlay
        }

        googleMap.setOnCameraMoveListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnCameraChangeListener(this);
    }

    /**
     * With location permission, registers this activity for fused updates using mLocationRequest,
     * and positions then arrive in onLocationChanged. Without it, a permission prompt appears only
     * when request_permission_if_needed is true. onConnected, onResume and the location grant all
     * pass false, so they never prompt.
     */
    public final void startLocationUpdates(boolean request_permission_if_needed) {
        Logger.debug(logTag, "startLocationUpdates prior calling requestLocationUpdates - request_permission_if_needed=" + request_permission_if_needed);
        if (mGoogleApiClient == null) {
            Logger.debug(logTag, "Location update NOT started mGoogleApiClient==null");
        }
        if(hasLocationPermission(appContext)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            Logger.debug(logTag, "Location update started");
        } else {
            Logger.debug(logTag, "No permission for Location update");
            if (request_permission_if_needed) {
                requestLocationPermission();
            }
        }
    }

    /**
     * Trims the track copies in the cache directory that TrackFileFilter accepts. Mode 1 keeps the
     * last 7 days, mode 2 the 20 entries left at the end of FileSortComparator(2) order, mode 3
     * the same with 50, and mode 4 deletes all; any other mode does nothing. Modes 1, 2 and 4 show
     * a toast, and mode 3 runs quietly from onDestroy.
     */
    public final void cleanRecentFiles(File cacheDir, int how_to) {

        File listFile[] = cacheDir.listFiles(new TrackFileFilter());

        if (how_to == 1) {
            Arrays.sort(listFile, new FileSortComparator(1)); // sort

            long timeInMillis = new Date().getTime();
            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the long literal keeps the whole product
            // in long arithmetic.
            long del_cnt = 7L * 24 * 60 * 60 * 1000; // 7 days
            for (File s : listFile) {
                // The loop stops at the first file newer than the cutoff. It therefore removes
                // only the old files that FileSortComparator(1) places before that point.
                if (s.lastModified() > timeInMillis - del_cnt) {
                    break;
                }
                if (s.isFile())
                    s.delete();
            }

            String message = "Reduced recent list, kept 7 days";
            Logger.toast(this, logTag, message, Toast.LENGTH_LONG);
        } else if(how_to == 2) {
            Arrays.sort(listFile, new FileSortComparator(2)); // sort

            // file_count starts at the number of listed entries and drops only when a plain file
            // is deleted. For example, with 25 entries the first 5 files in sort order are deleted
            // and 20 remain.
            int file_count = listFile.length;
            int del_cnt = 20; // keep 20 entries

            for (File s : listFile) {
                if (file_count <= del_cnt) {
                    break;
                }
                if (s.isFile()) {
                    s.delete();
                    file_count--;
                }
            }

            String message = "Reduced recent list, kept 20";
            Logger.toast(this, logTag, message, Toast.LENGTH_LONG);
        } else if(how_to == 3) {
            Arrays.sort(listFile, new FileSortComparator(3)); // sort

            int file_count = listFile.length;
            int del_cnt = 50; // keep 50 entries

            // Same counting as mode 2 but with a limit of 50 and no toast, because onDestroy calls
            // this mode while the activity is closing.
            for (File s : listFile) {
                if (file_count <= del_cnt) {
                    break;
                }
                if (s.isFile()) {
                    s.delete();
                    file_count--;
                }
            }
        } else if(how_to == 4) {
            // The sort sets only the deletion order here, since every plain file in the list is
            // removed.
            Arrays.sort(listFile, new FileSortComparator(4)); // sort

            // This will remove all files in the directory
            for (File s : listFile) {
                if (s.isFile())
                    s.delete();
            }

            String message = "Cleared recent list";
            Logger.toast(this, logTag, message, Toast.LENGTH_LONG);
        }
    }

    /**
     * Offers three cleanup choices; mode 3 is not listed and is used only by onDestroy. The
     * LinkedHashMap keeps insertion order, so the rows appear exactly as they are put.
     * DialogItemListener receives the adapter, the label-to-mode map and code 2. Cancel uses
     * ViewerDialogClickListener code 5, the same code as the other Cancel and Later buttons.
     */
    public final void showCleanupDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(R.drawable.icon);
        dialogBuilder.setTitle("Clean up...");

        final ArrayAdapter<String> dialogArrayAdapter = new ArrayAdapter<String>(this, R.layout.select_dialog_item);
        LinkedHashMap<String, Integer> entries = new LinkedHashMap<String, Integer>();

        entries.put("Keep 7 days", 1); // key=Text for Dialog, int=clean up mode
        entries.put("Keep 20 entries", 2);
        entries.put("Clear all", 4);

        Set names = entries.keySet();
        for(Object name : names) {
            dialogArrayAdapter.add((String)name);
        }

        // negative button click listener
        dialogBuilder.setNegativeButton("Cancel", new ViewerDialogClickListener(this, 5));

        // item click listener
        dialogBuilder.setAdapter(dialogArrayAdapter, new DialogItemListener(this, dialogArrayAdapter, entries, 2));

        dialogBuilder.show();
    }

    /**
     * Animates the camera to a position. A null location falls back to the map's own my-location
     * fix, and the method returns if there is still none or no map. The zoom is 18 unless modeZoom
     * is 1, which keeps the current zoom.
     */
    public final void followLocation(Location location, float bearing) {
        if (location == null && googleMap != null) {
            location = googleMap.getMyLocation();
        }
        if (location == null || googleMap == null) {
            return;
        }

        double previousLat = location.getLatitude();
        double previousLon = location.getLongitude();

        float previousBearing = googleMap.getCameraPosition().bearing;
        float currentZoom;

        if(modeZoom == 1) currentZoom = googleMap.getCameraPosition().zoom;
        else currentZoom = 18f;

        float currentTilt = googleMap.getCameraPosition().tilt;
        if(modeTilt == 2) currentTilt = 67.5f;

        // A given bearing always uses the maximum tilt
        float targetTilt = 67.5f;
        // A non-zero bearing replaces the camera bearing and forces tilt 67.5. A zero bearing
        // keeps both the camera bearing and the tilt picked above. onLocationChanged passes 0, so
        // following a position never turns the map. For example, with modeTilt 2 and bearing 0 the
        // tilt is 67.5; with modeTilt 1 it stays as it was.
        if(bearing != 0) previousBearing = bearing;
        else targetTilt = currentTilt;

        LatLng position = new LatLng(previousLat, previousLon);

        CameraPosition sGMapsCamera = new CameraPosition.Builder().target(position).zoom(currentZoom).bearing(previousBearing).tilt(targetTilt).build();

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(sGMapsCamera));
    }

    /**
     * Returns at once, without counting, when the file gave no points of any kind. Otherwise it
     * checks the view counter and purchase status, counts this view, and draws the waypoint
     * markers. It then draws each polygon and polyline group, or the single overview line when
     * there are no groups, and fits the camera to the overview track. promo only skips the
     * purchase check; the view is still counted.
     */
    public final void loadTrack(boolean promo) {
        if(tracks.size() == 0 && waypoints != null && waypoints.size() == 0 && polygonTracks != null && polygonTracks.size() == 0 && polylineTracks != null && polylineTracks.size() == 0) {
            return;
        }

        PreferenceObfuscator po = new PreferenceObfuscator(salt, getPackageName(), AppUtils.buildTag);
        SharedPreferences sdPrefs = getBaseContext().getSharedPreferences("flashlight", Context.MODE_PRIVATE);
        // Both the view count and the purchase status are read through sdStorage, which wraps the
        // "flashlight" preferences file and po.
        k_2 sdStorage = new k_2(sdPrefs, po);

        // Long.parseLong throws NumberFormatException on a stored value that is not a number; a
        // missing entry defaults to "0".
        track_count = Long.parseLong(sdStorage.p("tracks", "0"));

        String pkg = sdStorage.p("status", "NO ORDER");
        // Example: with track_count 10, promo false and status "NO ORDER", the buy dialog opens,
        // nothing is drawn and the count stays 10. With status "PURCHASED" in any case, drawing
        // goes ahead.
        if(!promo && track_count >= 10 && !pkg.equalsIgnoreCase("PURCHASED")) {
            showBuyDialog();
            return;
        }

        // Update settings table for the amount of tracks that have been viewed
        track_count++;
        // The raised count is handed to sdStorage before any drawing, so the view counts even if
        // drawing fails later.
        sdStorage.w("tracks", "" + track_count);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) sdStorage.c;
        if(editor != null) {
            editor.commit();
            sdStorage.c = null;
        }

        // The overview line is 5 px wide in the color from Settings and is drawn geodesic, so long
        // segments follow great circles.
        trackOptions = new PolylineOptions();
        trackOptions.width(5);
        trackOptions.color(Settings.trackColor);
        trackOptions.geodesic(true);

        // Holding the list's lock keeps readFile from changing the list during this loop. A point
        // that throws is logged and left out, and the rest of the line is still built.
        synchronized(overviewTrack) {
            for(TrackPoint s : overviewTrack) {
                try {
                    LatLng loc = new LatLng(s.latitude, s.longitude);
                    trackOptions.add(loc);
                } catch (Exception ex) {
                    Logger.error(logTag, "Error LoadTrack", ex);
                }
            }
        }

        // Hue 240 is BitmapDescriptorFactory's blue marker. Each marker carries the waypoint name
        // as title and its description as snippet, which TrackInfoWindowAdapter receives.
        if(showMarkers) {
            synchronized(waypoints) {
                for(TrackPoint s2 : waypoints) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(s2.latitude, s2.longitude))
                            .title(s2.name)
                            .snippet(s2.description)
                            .draggable(true)
                            .icon(BitmapDescriptorFactory.defaultMarker(240))
                    );
                }
            }
        }

        // Stays true only when the file has no polygon and no polyline groups. The overview line
        // is drawn only then, but the camera still fits overviewTrack at the end.
        boolean loadOverview = true;

        if(polygonTracks != null && polygonTracks.size() > 0) {
            for(String key3 : polygonTracks.keySet()) {
                List<TrackPoint> currentTrk3 = polygonTracks.get(key3);

                PolygonOptions options3 = new PolygonOptions();
                options3.strokeWidth(5);
                options3.strokeColor(Settings.trackColor);
                options3.geodesic(true);

                for(TrackPoint s3 : currentTrk3) {
                    options3.add(new LatLng(s3.latitude, s3.longitude));
                }

                // The style comes from the first point of each group only, so every group needs at
                // least one point. Points that are not AdvLocationPoint keep the defaults set
                // above.
                TrackPoint check3 = currentTrk3.get(0);
                if(check3 instanceof AdvLocationPoint) {
                    Style itmTrk3 = ((AdvLocationPoint) check3).style;
                    if(itmTrk3 != null) {
                        // A StyleMap takes its look from its "normal" entry. Without such an
                        // entry, the defaults stay in place.
                        if(itmTrk3 instanceof StyleMap) {
                            StyleMap mapStyle = (StyleMap) itmTrk3;
                            Style tmp_itmTrk = (Style) mapStyle.styles.get("normal");

                            if(tmp_itmTrk != null) {
                                // Color 0 is fully transparent, so it is replaced with opaque
                                // black. The change is written back into the shared Style object,
                                // so later loads already see black.
                                if(tmp_itmTrk.color == 0)
                                    tmp_itmTrk.color = Color.BLACK;
                                options3.strokeColor(tmp_itmTrk.color);
                            }

                            if(tmp_itmTrk != null) {
                                // A zero width is first stored as density + 0.5 and then, like any
                                // positive width, scaled by density + 0.5 again. For example, at
                                // density 2 a zero width becomes 2.5 and then a 5.5 px stroke, and
                                // a width of 3 from the file becomes 6.5 px. A negative width
                                // keeps the 5 px default.
                                if(tmp_itmTrk.width == 0.0) // set default width for IconStyle == 0
                                    tmp_itmTrk.width = 1.0f * activity.getResources().getDisplayMetrics().density + 0.5;
                                if(tmp_itmTrk.width > 0)
                                    options3.strokeWidth((float)(tmp_itmTrk.width * (double) activity.getResources().getDisplayMetrics().density + 0.5));
                            }

                        } else {
                            // A plain Style gets the same color and width rules as the "normal"
                            // entry of a StyleMap above.
                            if(itmTrk3.color == 0)
                                itmTrk3.color = Color.BLACK;
                            options3.strokeColor(itmTrk3.color);

                            if(itmTrk3.width == 0.0) // set default width for IconStyle == 0
                                itmTrk3.width = 1.0f * activity.getResources().getDisplayMetrics().density + 0.5;
                            if(itmTrk3.width > 0)
                                options3.strokeWidth((float)(itmTrk3.width * (double) activity.getResources().getDisplayMetrics().density + 0.5));
                        }
                    }
                }

                this.googleMap.addPolygon(options3);
            }

            loadOverview = false;
        }

        // Polyline groups use the same style lookup, color default and width scaling as the
        // polygon groups, applied to line color and width instead of stroke.
        if(polylineTracks != null && polylineTracks.size() > 0) {

            for(String key2 : polylineTracks.keySet()) {
                List<TrackPoint> currentTrk2 = polylineTracks.get(key2);

                PolylineOptions options2 = new PolylineOptions();
                options2.width(5);
                options2.color(Settings.trackColor);
                options2.geodesic(true);

                for(TrackPoint s2_inner : currentTrk2) {
                    options2.add(new LatLng(s2_inner.latitude, s2_inner.longitude));
                }

                TrackPoint check2 = currentTrk2.get(0);
                if(check2 instanceof AdvLocationPoint) {
                    Style itmTrk2 = ((AdvLocationPoint) check2).style;
                    if(itmTrk2 != null) {
                        if(itmTrk2 instanceof StyleMap) {
                            StyleMap mapStyle = (StyleMap) itmTrk2;
                            Style tmp_itmTrk = (Style) mapStyle.styles.get("normal");

                            if(tmp_itmTrk != null) {
                                if(tmp_itmTrk.color == 0)
                                    tmp_itmTrk.color = Color.BLACK;
                                options2.color(tmp_itmTrk.color);
                            }

                            if(tmp_itmTrk != null) {
                                if(tmp_itmTrk.width == 0.0) // set default width for IconStyle == 0
                                    tmp_itmTrk.width = 1.0f * activity.getResources().getDisplayMetrics().density + 0.5;
                                if(tmp_itmTrk.width > 0)
                                    options2.width((float)(tmp_itmTrk.width * (double) activity.getResources().getDisplayMetrics().density + 0.5));
                            }

                        } else {
                            if(itmTrk2.color == 0)
                                itmTrk2.color = Color.BLACK;
                            options2.color(itmTrk2.color);

                            if(itmTrk2.width == 0.0) // set default width for IconStyle == 0
                                itmTrk2.width = 1.0f * activity.getResources().getDisplayMetrics().density + 0.5;
                            if(itmTrk2.width > 0)
                                options2.width((float)(itmTrk2.width * (double) activity.getResources().getDisplayMetrics().density + 0.5));
                        }
                    }
                }

                this.googleMap.addPolyline(options2);
            }

            loadOverview = false;
        }

        // Drawn only when no groups were drawn, so a file with named groups does not also show one
        // line that runs through all of its points.
        if(loadOverview) {
            if (googleMap != null)
                googleMap.addPolyline(trackOptions);
        }

        // Camera moves are not animated here, so the view jumps straight to the track.
        fitCameraToTrack(false, overviewTrack); // animate = false
    }

    /**
     * Opens a system document picker under request code 10002, whose result onActivityResult
     * copies into the cache. Settings.openDocument chooses ACTION_OPEN_DOCUMENT over
     * ACTION_GET_CONTENT. Any MIME type is offered, and readFile later sorts files by extension.
     * Below KitKat, or when starting the picker throws, TrackLoader's own chooser opens instead.
     */
    public final void openFilePicker() {
        boolean usePicker = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;

        boolean outdatedAndroidVersion = false;
        if (!usePicker) {
            try {
                Intent intent;
                if (Settings.openDocument) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, 10002);
            } catch(Exception ex) {
                outdatedAndroidVersion = true;
            }
        }

        if (usePicker || outdatedAndroidVersion) {
            TrackLoader mDialog = new TrackLoader(2, false);

            // Start in the folder of the current file if it exists
            File exportDir = new File(filePath);
            // The built-in chooser starts in the folder of the current file, or at the root when
            // there is no such file.
            if (exportDir.exists()) {
                mDialog.showFileChooser(exportDir.getParent(), this);
            } else {
                mDialog.showFileChooser("/", this);
            }
        }
    }

    /** Read the current track file */
    public final void readFile() {
        long startTime = System.nanoTime();

        // A null path is turned into "" so the checks below can compare strings. An empty path
        // skips all reading and leaves the previous collections untouched.
        if(filePath == null) filePath = "";
        File file = new File(filePath);
        if (!filePath.equals("")) {
            try
            {
                // All four collections are emptied before reading, so a new file replaces the old
                // points instead of adding to them.
                tracks.clear();
                waypoints.clear();

                polygonTracks.clear();
                polylineTracks.clear();

                if(file.exists()) {
                    getActionBar().setSubtitle(file.getName());
                } else {
                    getActionBar().setSubtitle(null);
                }

                // The reader is chosen by the lower-cased extension: .kml and .kmz use readKml,
                // .gpx uses readGpx, .csv uses readCsv, and .txt, .nmea and .gps use readNmea.
                // Only the KML and GPX readers receive the group maps. Any other extension clears
                // the subtitle and leaves the collections empty.
                if (filePath.toLowerCase().endsWith(".kml")) {
                    trackReader.readKml(filePath, tracks, waypoints, polygonTracks, polylineTracks);
                } else if (filePath.toLowerCase().endsWith(".kmz")) {
                    trackReader.readKml(filePath, tracks, waypoints, polygonTracks, polylineTracks);
                } else if (filePath.toLowerCase().endsWith(".gpx")) {
                    trackReader.readGpx(filePath, tracks, waypoints, polygonTracks, polylineTracks);
                } else if (filePath.toLowerCase().endsWith(".csv")) {
                    trackReader.readCsv(filePath, tracks, waypoints);
                } else if (filePath.toLowerCase().endsWith(".txt")) {
                    trackReader.readNmea(filePath, tracks, waypoints);
                } else if (filePath.toLowerCase().endsWith(".nmea")) {
                    trackReader.readNmea(filePath, tracks, waypoints);
                } else if (filePath.toLowerCase().endsWith(".gps")) {
                    trackReader.readNmea(filePath, tracks, waypoints);
                } else {
                    getActionBar().setSubtitle(null);
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        long endTime = System.nanoTime();
        long timeDiff = endTime - startTime;
        // The nanosecond difference divided by 1e9 is logged in seconds, e.g. 250,000,000 ns gives
        // 0.25.
        Logger.debug("TIME", "ReadFile: "+ filePath+" - "+(timeDiff/1000000000.0));
    }

    /**
     * Updates drawer labels from the current state. offset is 3 with 16 entries, where the trial
     * entry sits at index 3, and 2 with 15 entries. With 16 entries, the count goes to index 3,
     * the marker state to index 9, and the follow, bearing, tilt and zoom titles to indexes 10 to
     * 13; with 15 entries, each index is one lower.
     */
    public final void updateDrawerItems() {
        if(navDrawerItems == null) return;
        int offset = 3;
        if(navDrawerItems.size() == 15) offset = 2;

        navDrawerItems.get(offset).count = ""+track_count;
        if(showMarkers)
            navDrawerItems.get(offset+6).count = "On";
        else
            navDrawerItems.get(offset+6).count = "Off";

        navDrawerItems.get(offset+7).title = "Follow: ".concat(ModeNames.follow(modeFollow));
        navDrawerItems.get(offset+8).title = "Bearing: ".concat(ModeNames.bearing(modeBearing));
        navDrawerItems.get(offset+9).title = "Tilt: ".concat(ModeNames.tilt(modeTilt));
        navDrawerItems.get(offset+10).title = "Zoom: ".concat(ModeNames.zoom(modeZoom));

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("Prefs", "onActivityResult");

        // 32001 comes back from the all-files settings screen. Once access is granted the
        // permission requests after it follow; without it nothing more is asked.
        if(requestCode==32001 ) {
            if (hasStoragePermission(appContext)) requestFileAccess();
        } else if(requestCode==10002 ) {
            // data is null when the picker is cancelled, and then nothing happens.
            final Uri uri = data != null ? data.getData() : null;

            if (uri != null) {
                // Asks to keep read access to the URI, so the source can be opened again after a
                // restart.
                UriHelper.takePersistablePermission(this, uri);

                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    // The name comes from document.n(), or from the URI path when that returns
                    // null. It is used only to name the cache copy.
                    k_2 document = null;
                    if (Build.VERSION.SDK_INT >= 19) {
                        document = new k_2(this, uri);
                    }
                    String filePath = document.n();
                    if (filePath == null)
                        filePath = ((Uri) document.c).getPath();

                    // ext stays null when the name has no dot. File.createTempFile then uses its
                    // default ".tmp" suffix.
                    String ext = null;
                    int i = filePath.lastIndexOf(".");
                    if (i != -1) {
                        ext = filePath.substring(i);
                    }

                    boolean shouldDelete = false;
                    File outFile;
                    try {
                        // only the last name part, so the copy stays inside the cache folder
                        outFile = new File(getCacheDir(), new File(filePath).getName());
                    } catch(Exception ex3) {
                        // Used only when building the named file throws. The temp file is marked
                        // to be deleted when the process exits.
                        outFile = File.createTempFile("temp", ext, getCacheDir());
                        shouldDelete = true;
                    }
                    // filePath points at the cache copy before the copy is made. Later readFile
                    // calls and the Recent list therefore work on the cache directory, not on the
                    // original URI.
                    this.filePath = outFile.getPath();
                    // a read error ends the import with the error below, not with a part copy
                    try (OutputStream out = new FileOutputStream(outFile)) {
                        // Copies in 1024-byte chunks until read returns −1. The try-with-resources
                        // closes the output even when a read throws.
                        final byte[] buffer = new byte[1024];
                        int read;

                        while((read = in.read(buffer, 0, buffer.length)) != -1)
                            out.write(buffer, 0, read);
                        out.flush();
                    }

                    if(shouldDelete) {
                        outFile.deleteOnExit();
                    }

                    // readFile fills the collections and setUpMap clears the map before loadTrack
                    // draws. If setUpMap ran after loadTrack, the new track would be wiped.
                    readFile();

                    setUpMap();
                    loadTrack(false);
                    fitCameraToTrack(false, overviewTrack); // animate = false
                } catch (Exception ex) {
                    Logger.error(logTag, "Failed to read " + uri, ex);
                    Logger.toast(this, logTag, "Error importing file", Toast.LENGTH_LONG);
                }
            }
        } else if(requestCode == 10003) {
            // Return from Prefs -> reload settings
            Settings.load();
        }
    }

    /**
     * Runs only on API 28 and later, where display cutouts can be queried. getRootWindowInsets can
     * be null at this point; the resulting exception is swallowed and hasCutout stays false.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        try {
            hasCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null;
        } catch (Exception ex) {
        }
        try {
            if (hasCutout) { // check if device has a cutout
                // In landscape, the window goes fullscreen over the cutout area. In portrait, the
                // status bar becomes translucent and the drawer list is pushed below the action
                // bar and status bar.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    // make the cutout visible
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    // hide the cutout
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    TypedValue tv = new TypedValue();
                    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                        int actionBarHeight = getActionBarHeight();
                        int statusBarHeight = getStatusBarHeight();
                        int totalHeight = actionBarHeight + statusBarHeight;

                        // The top margin equals the action bar height plus the status bar height,
                        // computed the same way as the map padding in setUpMap.
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mDrawerList.getLayoutParams();
                        marginParams.setMargins(0, totalHeight, 0, 0);
                        mDrawerList.setLayoutParams(marginParams);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Passes the new zoom and target latitude to the scale model. Ground distance per pixel
     * depends on both, and updateScales redraws the bar from them.
     */
    @Override
    public final void onCameraChange(CameraPosition position) {
        if (googleMap != null && mapScaleView != null) {
            ScaleBarCalculator scaleState = mapScaleView.mapScaleModel;
            scaleState.zoom = position.zoom;
            scaleState.latitude = position.target.latitude;
            mapScaleView.updateScales();
        }
    }

    /**
     * Same update as onCameraChange, read from the final camera position once the movement stops.
     */
    @Override
    public final void onCameraIdle() {
        if (googleMap != null && mapScaleView != null) {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            ScaleBarCalculator scaleState = mapScaleView.mapScaleModel;
            scaleState.zoom = cameraPosition.zoom;
            scaleState.latitude = cameraPosition.target.latitude;
            mapScaleView.updateScales();
        }
    }

    /**
     * Same update for every frame of a camera move, so the scale bar changes while the user drags
     * or zooms.
     */
    @Override
    public final void onCameraMove() {
        if (googleMap != null && mapScaleView != null) {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            ScaleBarCalculator scaleState = mapScaleView.mapScaleModel;
            scaleState.zoom = cameraPosition.zoom;
            scaleState.latitude = cameraPosition.target.latitude;
            mapScaleView.updateScales();
        }
    }

    /**
     * Applies the cutout flags again for the new orientation, then always recomputes the drawer
     * list's top margin. In landscape, FLAG_FULLSCREEN makes getStatusBarHeight return 0, so only
     * the action bar height counts there.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (hasCutout) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // make the cutout visible
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // hide the cutout
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = getActionBarHeight();
            int statusBarHeight = getStatusBarHeight();
            int totalHeight = actionBarHeight + statusBarHeight;

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mDrawerList.getLayoutParams();
            marginParams.setMargins(0, totalHeight, 0, 0);
            mDrawerList.setLayoutParams(marginParams);
        }

        // Pass any configuration change to the drawer toggle
        mDrawerToggle.refreshUpIndicator();
        // The drawable is loaded again because resources can change with the configuration;
        // syncState then redraws the indicator.
        mDrawerToggle.drawerImage = ContextHelper.getDrawable(mDrawerToggle.activity, mDrawerToggle.drawerImageResource);
        mDrawerToggle.syncState();
    }

    /**
     * Fused updates start here only when follow mode is 2 and permission exists. No prompt is
     * shown.
     */
    @Override
    public final void onConnected(Bundle connectionHint) {
        // Connected to Google Play services!
        Logger.debug(logTag, "onConnected - isConnected: " + mGoogleApiClient.isConnected());
        if (hasLocationPermission(appContext)) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                if (modeFollow == 2) {
                    startLocationUpdates(false);
                }
            }
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // Could not connect to Google Play services
        Logger.debug(logTag, "Connection failed: " + result.toString());
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        Logger.debug(logTag, "onConnectionSuspended");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Every Throwable from the body goes back out unchanged through rethrowUnchecked, so
        // onCreate needs no checked exception declaration.
        try {
            super.onCreate(savedInstanceState);
            savedState = savedInstanceState;

            appContext = getApplicationContext();
            activity = this;

            // Get track count
            PreferenceObfuscator po = new PreferenceObfuscator(salt, getPackageName(), AppUtils.buildTag);
            SharedPreferences sdPrefs = getBaseContext().getSharedPreferences("flashlight", Context.MODE_PRIVATE);

            String trackCount_ = "0";
            String obfuscated = sdPrefs.getString("tracks", null);
            try {
                trackCount_ = (obfuscated == null) ? "0" : po.unobfuscate(obfuscated);
            } catch (ValidationException e) {
                Log.w("PreferenceObfuscator", "Validation error while reading preference: " + "tracks");
            }
            track_count = Long.parseLong(trackCount_);

            setContentView(R.layout.activity_gpstrackviewer);

            ImageButton myLocation = (ImageButton) findViewById(R.id.imageButtonMyLocation);
            if(myLocation != null) {
                myLocation.setOnClickListener(new ViewerClickListener(3, this));
            }
            // Settings needs its context before load. The stored list indexes are then turned into
            // mode numbers through ModeTable, with 3 choices for follow and bearing and 2 for tilt
            // and zoom.
            Settings.context = getBaseContext();

            Settings.load();
            modeFollow = ModeTable.values(3)[Settings.followIndex];
            modeBearing = ModeTable.values(3)[Settings.bearingIndex];
            modeTilt = ModeTable.values(2)[Settings.tiltIndex];
            modeZoom = ModeTable.values(2)[Settings.zoomIndex];

            mTitle = mDrawerTitle = getTitle();

            // Any build type other than 1 adds " d" and the type number to the title.
            if (AppUtils.checkBuildType(this) != 1)
                mTitle = mDrawerTitle = getTitle() + " d" + AppUtils.checkBuildType(this);

            // load slide menu items
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

            // nav drawer icons from resources
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // A transparent scrim keeps the map fully visible while the drawer is open.
            mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent)); // make background drawer transparent

            mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

            // Enabling Up navigation
            getActionBar().setDisplayHomeAsUpEnabled(true);

            // Enabling Home button
            getActionBar().setHomeButtonEnabled(true);

            mDrawerToggle = new DrawerToggle(this, this, mDrawerLayout);

            // Setting the actionbarToggle to drawer layout
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // A failure to open the database only shows an error dialog; onCreate carries on.
            dbHelper = new DbHelper();
            try {
                synchronized (dbHelper) {
                    dbHelper.open();
                }
            }
            catch(Exception ex) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Error!");
                builder1.setMessage(ex.getMessage());
                builder1.show();
            }

            // Read the file handed over by the intent
            File temp = null;

            try {
                Uri uri = getIntent().getData();
                String pathX;
                // A data URI with a path is taken as the file path first. If that file does not
                // exist, temp is cleared below, and the http and content branches can still handle
                // the intent.
                if (uri != null && (pathX = uri.getPath()) != null) {
                    temp = new File(pathX);
                    filePath = pathX;
                    String logString = "Path: " + filePath;
                    Logger.toast(this, logTag, logString, Toast.LENGTH_LONG);
                } else {
                    temp = null;
                }
                if(temp != null && !temp.exists()) {
                    temp = null;
                }
                boolean shouldDelete = false;
                // StrictMode's thread policy is relaxed to permit everything, so the download
                // below runs on the main thread without the network check stopping it.
                if(temp == null && getIntent().getScheme() != null
                        && (getIntent().getScheme().equals("http") || getIntent().getScheme().equals("https"))) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    // Without an extension, nothing is downloaded, and filePath keeps the raw URI
                    // path for readFile.
                    String extractedFileName = new File(filePath).getName();
                    String ext = null;
                    int i = extractedFileName.lastIndexOf(".");
                    if (i != -1) {
                        ext = extractedFileName.substring(i);
                    }

                    if(ext != null) {
                        if (filePath.startsWith("/gtv/https")) {
                            filePath = filePath.replace("/gtv/https", "https:/");
                        }
                        if (filePath.startsWith("/gtv/http")) {
                            filePath = filePath.replace("/gtv/http", "http:/");
                        }
                        try {
                            // The download is cached under the URL's file name, so the Recent list
                            // shows that name. When fileNameFromUrl throws, a temp file with the
                            // same extension is used and later marked for deletion when the
                            // process exits.
                            temp = new File(getCacheDir(), fileNameFromUrl(filePath));
                            shouldDelete = false;
                        } catch(Exception ex4) {
                            temp = File.createTempFile("temp", ext, getCacheDir());
                            shouldDelete = true;
                        }

                        String logString = "URL: " + filePath;
                        Logger.toast(this, logTag, logString, Toast.LENGTH_LONG);
                        URL url = new URL(filePath);

                        // filePath switches to the cache file before the download, so readFile
                        // reads the local copy.
                        filePath = temp.getPath();

                        try (InputStream input = url.openStream();
                             OutputStream output = new FileOutputStream(temp)) {
                            byte[] buffer = new byte[1024];
                            int bytesRead = 0;

                            while ((bytesRead = input.read(buffer)) != -1) {
                                output.write(buffer, 0, bytesRead);
                            }
                        }

                        if (shouldDelete) {
                            temp.deleteOnExit();
                        }
                    }
                }

                // For content URIs, the display name column is queried to name the cache copy. A
                // null cursor or an empty result throws and ends in the catch below.
                if(temp == null && getIntent().getScheme() != null && getIntent().getScheme().equals("content")) {
                    String type = getIntent().getType();
                    String logString = "MimeType: " + type;
                    Logger.toast(this, logTag, logString, Toast.LENGTH_LONG);

                    String displayName = "";
                    if (getIntent() != null && getIntent().getData() != null) {
                        Cursor returnCursor = getContentResolver().query(getIntent().getData(), new String[]{"_display_name"}, null, null, null);

                        returnCursor.moveToFirst();
                        int columnIndex = returnCursor.getColumnIndex("_display_name");
                        if (columnIndex >= 0) {
                            displayName = returnCursor.getString(columnIndex);
                        }
                        returnCursor.close();
                    }

                    // Only the last name part is kept, so the copy stays inside the cache
                    // directory. Without an extension, nothing is copied.
                    String extractedFileName = new File(displayName).getName();
                    String ext = null;
                    int i = extractedFileName.lastIndexOf(".");
                    if (i != -1) {
                        ext = extractedFileName.substring(i);
                    }
                    if (ext != null) {
                        File outFile;
                        try {
                            outFile = new File(getCacheDir(), extractedFileName);
                        } catch (Exception ex4) {
                            outFile = File.createTempFile("temp", ext, getCacheDir());
                            shouldDelete = true;
                        }
                        filePath = outFile.getPath();
                        String msg3 = "Path: " + filePath;
                        Logger.toast(this, logTag, msg3, Toast.LENGTH_LONG);
                        try (InputStream input = getContentResolver().openInputStream(getIntent().getData());
                             OutputStream output = new FileOutputStream(outFile)) {
                            int bytesRead = 0;
                            byte[] buffer = new byte[1024];

                            while ((bytesRead = input.read(buffer)) != -1) {
                                output.write(buffer, 0, bytesRead);
                            }
                        }
                        if (shouldDelete) {
                            outFile.deleteOnExit();
                        }
                    }
                }
            } catch (Exception ex2) {
                Logger.error(logTag, "getPath", ex2);
                if (filePath == null) filePath = "";
                if (new File(filePath).exists()) {
                    Logger.toast(this, logTag, "Path [Cache]: " + filePath, Toast.LENGTH_LONG);
                } else {
                    Logger.toast(this, logTag, "Error: " + ex2.getMessage(), Toast.LENGTH_LONG);
                }
            }

            // Fills the collections from whatever path was resolved above; nothing is drawn on the
            // map here.
            readFile();

            try {
                if (googleMap == null) {
                    // The map is requested asynchronously, and MapReadyCallback receives it. Until
                    // then googleMap is null, and the methods that check it return early.
                    SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map1);
                    fm.getMapAsync(new MapReadyCallback(this));
                }
            } catch(Exception ex3) {
                Logger.error(logTag, "Error during map init", ex3);
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window win = getWindow();
                // With this flag set, getStatusBarHeight returns 0, which affects the map padding
                // and the drawer margin.
                win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            Logger.debug(logTag, "Creating IAB helper.");
            billingManager = new BillingManager();
            billingManager.callbackTask = new ViewerTask(this, 2);
            billingManager.activity = activity;
            billingManager.rootView = mDrawerLayout;
            billingManager.purchaseListener = purchaseListener;

            // Query ALL Purchases - In case we get a reset
            BillingManager.ownedProducts.clear();
            BillingManager.productIds.clear();
            BillingManager.productIds.add("full_version");
            BillingManager.productIds.add("info_2021");
            BillingManager.productIds.add("full_version_2021");
            BillingManager.productIds.add("donation_1");
            BillingManager.productIds.add("donation_5");
            BillingManager.productIds.add("donation_10");
            BillingManager.productIds.add("donation_15");
            BillingManager.productIds.add("donation_25");
            billingManager.busy = true;

            // Connect to the billing service
            Activity billingActivity = billingManager.activity;
            // A null activity throws here, and the exception leaves onCreate through
            // rethrowUnchecked.
            if (billingActivity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            com.android.billingclient.api.b_2 billingClient = new com.android.billingclient.api.b_2(true, billingActivity, billingManager);
            billingManager.billingClient = billingClient;
            BillingSetupListener setupListener = new BillingSetupListener(billingManager, 0);
            // Three early exits, identified by their log texts: connection already valid,
            // connection in progress (a equals 1), and client closed (a equals 3). Each reports a
            // different r_2 value to setupListener.
            if (billingClient.b()) {
                zzb.zzn("BillingClient", "Service connection is valid. No need to re-initialize.");
                setupListener.a(com.android.billingclient.api.r_2.j);
            } else if (billingClient.a == 1) {
                zzb.zzo("BillingClient", "Client is already in the process of connecting to billing service.");
                setupListener.a(com.android.billingclient.api.r_2.d);
            } else if (billingClient.a == 3) {
                zzb.zzo("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                setupListener.a(com.android.billingclient.api.r_2.k);
            } else {
                // a is set to 1 before binding, and every failure path below sets it back to 0 and
                // reports r_2.c. The receiver for the two billing actions is registered only while
                // purchasesReceiver.b is false, and that flag is set right after, so it is
                // registered once.
                billingClient.a = 1;
                o_2 broadcastManager = billingClient.d;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                t_2 purchasesReceiver = (t_2) broadcastManager.c;
                Context receiverContext = (Context) broadcastManager.b;
                if (!purchasesReceiver.b) {
                    receiverContext.registerReceiver((t_2) purchasesReceiver.c.c, filter);
                    purchasesReceiver.b = true;
                }
                zzb.zzn("BillingClient", "Starting in-app billing setup.");
                billingClient.g = new com.android.billingclient.api.q_2(billingClient, setupListener);
                // The service must resolve to a component in the com.android.vending package that
                // has a class name. Flag 1 passed to bindService is Context.BIND_AUTO_CREATE.
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                List<ResolveInfo> services = billingClient.e.getPackageManager().queryIntentServices(serviceIntent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String servicePackage = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        if ("com.android.vending".equals(servicePackage) && serviceName != null) {
                            ComponentName component = new ComponentName(servicePackage, serviceName);
                            Intent bindIntent = new Intent(serviceIntent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", billingClient.b);
                            if (billingClient.e.bindService(bindIntent, billingClient.g, 1)) {
                                zzb.zzn("BillingClient", "Service was bonded successfully.");
                            } else {
                                zzb.zzo("BillingClient", "Connection to Billing service is blocked.");
                                billingClient.a = 0;
                                zzb.zzn("BillingClient", "Billing service unavailable on device.");
                                setupListener.a(com.android.billingclient.api.r_2.c);
                            }
                        } else {
                            zzb.zzo("BillingClient", "The device doesn't have valid Play Store.");
                            billingClient.a = 0;
                            zzb.zzn("BillingClient", "Billing service unavailable on device.");
                            setupListener.a(com.android.billingclient.api.r_2.c);
                        }
                    } else {
                        billingClient.a = 0;
                        zzb.zzn("BillingClient", "Billing service unavailable on device.");
                        setupListener.a(com.android.billingclient.api.r_2.c);
                    }
                } else {
                    billingClient.a = 0;
                    zzb.zzn("BillingClient", "Billing service unavailable on device.");
                    setupListener.a(com.android.billingclient.api.r_2.c);
                }
            }

            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            Logger.debug(logTag, "isGooglePlayServicesAvailable: " + status);
            if(status == ConnectionResult.SUCCESS) {
                // Requests fixes every second at high accuracy. The client delivers connection
                // events to onConnected and onConnectionFailed.
                mLocationRequest = new LocationRequest();
                mLocationRequest.setInterval(1000); //1 seconds
                mLocationRequest.setFastestInterval(1000); //1 seconds
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                Logger.debug(logTag, "prior mGoogleApiClient = new");
                mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
            } else {
                // Without Play services, mGoogleApiClient stays null, which onStart, onStop,
                // onResume and onPause all check before use.
                GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
                Logger.debug(logTag, "isGooglePlayServicesAvailable NOT available");
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Adds an icon-only action under the id R.string.app_name. onOptionsItemSelected catches
        // that id and opens or closes the drawer.
        menu.add(10, R.string.app_name, 0, R.string.app_name).setIcon(android.R.drawable.ic_menu_more).setTitle("").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Trims the cached track copies to 50 entries on each destroy. Any exception is ignored so the
     * super call still runs.
     */
    @Override
    public final void onDestroy() {
        Logger.debug(logTag, "onDestroy()");

        try {
            cleanRecentFiles(getCacheDir(), 3);
        } catch(Exception ex) {
        }

        super.onDestroy();

        try {
            billingManager = null;
        } catch(Exception ex) {
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (allow_hardwarebuttons) {

            try {

                // The hardware menu key opens or closes the left drawer and consumes the event;
                // every other key goes to the default handling.
                if (keyCode == KeyEvent.KEYCODE_MENU) {

                    if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        mDrawerLayout.closeDrawers();
                    } else {
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    }

                    return true;

                }

            } catch (Exception ex) {

                Logger.debug(logTag, "Exception in onKeyDown: " + ex.toString());

            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onLocationChanged(Location location) {
        Logger.debug(logTag, "onLocationChanged");

        // Passes bearing 0, so followLocation keeps the camera's current bearing while moving to
        // the new position.
        if (modeFollow == 2) {
            followLocation(location, 0);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button
        if (item != null && item.getItemId() == android.R.id.home && mDrawerToggle.drawerIndicatorEnabled) {
            DrawerLayout toggleLayout = mDrawerToggle.drawerLayout;
            if (toggleLayout.isDrawerOpen(Gravity.START)) {
                toggleLayout.closeDrawer(Gravity.START);
            } else {
                toggleLayout.openDrawer(Gravity.START);
            }
            return true;
        } else if(item.getItemId() == R.id.action_settings) {
            return true;
        } else if(item.getItemId() == R.string.app_name) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawers();
            } else {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
            return true;
        }

        // Handle item selection
        int itemId = item.getItemId();
        // Reached only when the drawer indicator is disabled. It restarts this activity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        if (itemId == android.R.id.home) {
            Intent intent = new Intent(this, GPSTrackViewer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // add CLEAR TOP flag to Intent data
            startActivity(intent);
            return true;
        }
        if (itemId == R.string.app_name) {
            CharSequence menuArray[] = {
                    "Load track",
                    "Map type: normal",
                    "Map type: terrain",
                    "Map type: satellite",
                    "Map type: hybrid",
                    "Map type: none",
                    trialState+" ["+track_count+"]",
                    "Legal"
            };
            AlertDialog.Builder menuDialog = new AlertDialog.Builder(this);
            menuDialog.setItems(menuArray, new ViewerDialogClickListener(this, 6));
            AlertDialog alertMenu = menuDialog.create();
            alertMenu.show();
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug(logTag, "onPause()");

        // Stops the periodic task, the location updates and keep-screen-on, mirroring what
        // onResume starts.
        isResumed = false;
        if (handler != null) {
            handler.removeCallbacks(updateAL);
        }

        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Logger.debug(logTag, "stopLocationUpdates prior calling removeLocationUpdates");
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

        if(Settings.keepScreenOn)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        savedState = savedInstanceState;

        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The settings item from the inflated menu is always hidden; settings open from drawer
        // position 15 instead.
        menu.findItem(R.id.action_settings).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A storage grant either opens the picker, when no file is set, or reads and draws the
        // current file again. A denial shows a toast.
        if (requestCode == 2) { // storage
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.info(logTag, "PERMISSION_REQUEST_CODE_Storage granted");

                if (filePath == null) filePath = "";
                if (filePath.equals("")) openFilePicker();
                else {
                    readFile();
                    loadTrack(false);
                }

            } else {
                Logger.error(logTag, "PERMISSION_REQUEST_CODE_Storage denied", null);

                Toast.makeText(appContext, "To read your GPS files, the Storage permission is mandatory. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        } else if (requestCode == 1) { // location

            // A location grant enables the my-location layer through setUpMap and starts updates.
            // When storage is also readable and a file is set, it reads and draws that file again.
            // A ViewerTask with code 1 runs one second later on handler.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.info(logTag, "PERMISSION_REQUEST_CODE_Location granted");

                // set MyLocation enabled now that the permission is there
                setUpMap();

                startLocationUpdates(false);

                if(hasStoragePermission(appContext)) {
                    if (filePath == null) filePath = "";
                    if (!filePath.equals("")) {
                        readFile();
                        loadTrack(false);
                    }
                }

                Runnable r = new ViewerTask(this, 1);
                if(handler != null) handler.postDelayed(r, 1000);

            } else {
                Logger.error(logTag, "PERMISSION_REQUEST_CODE_Location denied", null);

                if (Build.VERSION.SDK_INT >= 23
                        && activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(appContext, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug(logTag, "onResume()");

        isResumed = true;
        // The periodic task is posted every time the activity resumes; onPause removes it.
        handler.postDelayed(updateAL, 1000);

        if(hasLocationPermission(appContext)) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                if (modeFollow == 2) {
                    startLocationUpdates(false);
                }
            }
        }

        // FLAG_KEEP_SCREEN_ON is added only when the setting is on, and onPause clears it under
        // the same condition.
        if(Settings.keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.debug(logTag, "onStart()");

        Logger.debug(logTag, "onStart prior calling mGoogleApiClient.connect()");
        // Connecting here leads to onConnected, which may start location updates; onStop
        // disconnects before the activity stops.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public final void onStop() {
        Logger.debug(logTag, "onStop()");

        Logger.debug(logTag, "onStop prior calling mGoogleApiClient.disconnect()");
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

        super.onStop();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Moves the camera so that the given track is visible.
     */
    public final void fitCameraToTrack(boolean animate, List<TrackPoint> currentTrk) {
        if(googleMap == null) return;
        try {
            // Bounds are tracked in microdegrees, starting from values that any real point
            // replaces. With no usable point, the southwest latitude ends up above the northeast
            // one; LatLngBounds then throws, the catch below swallows it, and the camera stays
            // where it was.
            int latMin = 81000000, latMax = -81000000, lonMin = 181000000, lonMax = -181000000;
            LatLngBounds bounds;
            synchronized(currentTrk) {
                for(TrackPoint s : currentTrk) {
                    int latE6 = s.toGeoPoint().latitudeE6;
                    int lonE6 = s.toGeoPoint().longitudeE6;
                    // A point with latitude 0 or longitude 0 is left out of the bounds.
                    if(latE6 != 0 && lonE6 != 0) {
                        if(latMin > latE6) {
                            latMin = latE6;
                        }
                        if(latMax < latE6) {
                            latMax = latE6;
                        }
                        if(lonMin > lonE6) {
                            lonMin = lonE6;
                        }
                        if(lonMax < lonE6) {
                            lonMax = lonE6;
                        }
                    }
                }
            }
            double double_lat = latMin/1E6;
            // Each side is widened by 0.0001 degree, about 11 m of latitude, so a single point
            // still gives a box with some area.
            double_lat = double_lat-0.0001d;
            double double_lon = lonMin/1E6;
            double_lon = double_lon-0.0001d;
            LatLng sw = new LatLng(double_lat, double_lon);
            double_lat = latMax/1E6;
            double_lat = double_lat+0.0001d;
            double_lon = lonMax/1E6;
            double_lon = double_lon+0.0001d;
            LatLng ne = new LatLng(double_lat, double_lon);
            bounds = new LatLngBounds(sw, ne);

            float cameraBearing = googleMap.getCameraPosition().bearing;

            double latSpan, lngSpan;
            double mercN, mercS;

            int width_px = findViewById(R.id.map1).getMeasuredWidth();
            int height_px = findViewById(R.id.map1).getMeasuredHeight();

            // Integer division counts whole 256-px tiles, e.g. a width of 1080 px gives 4.
            double f2 = width_px / 256;
            final LatLng mNorthEast = bounds.northeast;
            final LatLng mSouthWest = bounds.southwest;
            mercN = mercatorY(mNorthEast.latitude);
            mercS = mercatorY(mSouthWest.latitude);
            // Divides the Mercator height of the box by π, the full world span from mercatorY, to
            // get the share of the world's height the box covers.
            latSpan = (mercN - mercS) / Math.PI;

            lngSpan = mNorthEast.longitude - mSouthWest.longitude;
            // A negative span means the box crosses the ±180° meridian; adding 360 gives the real
            // width.
            if (lngSpan < 0) {
                lngSpan += 360;
            }
            lngSpan = lngSpan / 360.0;
            double f3 = height_px / 256;
            // The zoom is the largest whole level at which the box fits in the tiles available.
            // Example: height 1920 px gives 7 tiles, and a latSpan of 0.001 gives log2(7000) ≈
            // 12.8, so level 12. Width 1080 px gives 4 tiles, and a lngSpan of 0.0005 gives
            // log2(8000) ≈ 12.97, so also 12. The result is capped at 21, and 0.8 is then
            // subtracted, giving 11.2.
            int zoomX = (int)Math.floor(Math.log(f3/latSpan)/Math.log(2));
            int zoomY = (int)Math.floor(Math.log(f2/lngSpan)/Math.log(2));
            int zoom = Math.min(Math.min(zoomX, zoomY), 21);

            float currentZoom = (float)(zoom - 0.8);
            if(modeZoom == 1) currentZoom = googleMap.getCameraPosition().zoom;

            float currentTilt = googleMap.getCameraPosition().tilt;
            if(modeTilt == 2) currentTilt = 67.5f;

            // Fit-to-bounds with 15 px padding is used only for auto zoom, manual tilt and a flat,
            // north-up camera. Otherwise the camera centres on the box with the computed or kept
            // zoom, the current bearing and the chosen tilt.
            if(modeZoom == 2 && modeTilt == 1 &&
                    googleMap.getCameraPosition().bearing == 0.0f && googleMap.getCameraPosition().tilt == 0.0f) {
                bounds = new LatLngBounds(sw, ne);
                if (animate) {
                    if (googleMap != null)
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
                } else {
                    if (googleMap != null)
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
                }
            } else {
                LatLng currentCenter = bounds.getCenter();

                CameraPosition sGMapsCamera = new CameraPosition.Builder().target(currentCenter).zoom(currentZoom).bearing(cameraBearing).tilt(currentTilt).build();

                if(animate) {
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(sGMapsCamera));
                } else {
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(sGMapsCamera));
                }
            }
        }
        catch(Exception ex) {
        }
    }

    public final void setupDrawer() {
        navDrawerItems = new ArrayList<NavDrawerItem>();

        // Titles and icons are read by matching index. The trial entry uses icon 3 and trialState
        // as its title, with a count shown as "0". The marker entry starts with "On".
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
        if(!trialState.startsWith("T"))
            navDrawerItems.add(new NavDrawerItem(trialState, navMenuIcons.getResourceId(3, -1), "0"));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1), "On"));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[13], navMenuIcons.getResourceId(13, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[14], navMenuIcons.getResourceId(14, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[15], navMenuIcons.getResourceId(15, -1)));

        // setting the nav drawer list adapter
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        mDrawerList.setOnItemLongClickListener(new DrawerItemLongClickListener(this));

        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(adapter);

        // On first creation, both calls reach case 4 of displayView. With 15 entries, position 3
        // is shifted to 4, so the normal map type is set and its row is checked.
        if (savedState == null) {
            // on first time select the current map type entry
            if(navDrawerItems.size() == 15)
                displayView(3);
            else
                displayView(4);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Keeps the title in mTitle as well as showing it in the action bar.
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    /**
     * Runs the action for a drawer position, then checks the row of the current map type and
     * closes the drawer. It returns early while the map is missing, so no drawer action works
     * before the map arrives.
     */
    public final void displayView(int position) {
        if (googleMap == null) {
            Logger.debug(logTag, "mMap == null -> displayView return");
            return;
        }
        // without the trial entry the positions after 2 are shifted by one
        if(position > 2 && navDrawerItems.size() == 15) {
            position = position+1;
        }

        switch (position) {
        case 0:

            /** only if user allows SD Card permission */
            if(hasStoragePermission(appContext)) {
                // The picker opens only with storage access; otherwise requestFileAccess starts
                // the permission flow.
                openFilePicker();
            } else {
                requestFileAccess();
            }
            break;
        case 1: {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setIcon(R.drawable.icon);
            dialogBuilder.setTitle("Recent");

            final ArrayAdapter<String> dialogArrayAdapter = new ArrayAdapter<String>(this, R.layout.select_dialog_item);
            LinkedHashMap<String, File> entries = new LinkedHashMap<String, File>();

            // Lists every plain file in the cache directory in FileSortComparator(0) order. "=>
            // Clear history" is put last and maps to null, and the LinkedHashMap keeps that order
            // in the dialog.
            File tree = getCacheDir();
            File childsOfTree[] = tree.listFiles();

            Arrays.sort(childsOfTree, new FileSortComparator(0)); // sort

            for (File d : childsOfTree) {
                if (d.isFile()) {
                    entries.put(d.getName(), d);
                }
            }
            entries.put("=> Clear history", null);

            Set names = entries.keySet();
            for (Object name : names) {
                dialogArrayAdapter.add((String) name);
            }
            // negative button click listener
            dialogBuilder.setNegativeButton("Cancel", new ViewerDialogClickListener(this, 5));

            // item click listener
            dialogBuilder.setAdapter(dialogArrayAdapter, new DialogItemListener(this, dialogArrayAdapter, entries, 1));

            dialogBuilder.show();
            break;
        }
        case 2: {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setIcon(R.drawable.icon);
            dialogBuilder.setTitle("Go to");

            final ArrayAdapter<String> dialogArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
            // The case-insensitive TreeMap sorts the labels. ".Overview." and ".Current Pos." come
            // first because '.' sorts before letters and digits. Two entries with the same label
            // keep only the last one put, so waypoints with the same name appear once.
            TreeMap<String, Object> entries = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

            entries.put(".Overview.", overviewTrack);
            entries.put(".Current Pos.", null);

            if(polygonTracks != null && polygonTracks.size() > 0) {
                for(String key : polygonTracks.keySet()) {
                    List<TrackPoint> currentTrk = polygonTracks.get(key);
                    entries.put("PR: "+ key, currentTrk);
                }
            }
            if(polylineTracks != null && polylineTracks.size() > 0) {
                for(String key : polylineTracks.keySet()) {
                    List<TrackPoint> currentTrk = polylineTracks.get(key);
                    entries.put("PL: "+ key, currentTrk);
                }
            }

            List<TrackPoint> currentTrk = waypoints;
            synchronized (currentTrk) {
                for(TrackPoint s : currentTrk) {
                    List<TrackPoint> currentTrack = new ArrayList<TrackPoint>();
                    currentTrack.add(s);
                    // Each waypoint is wrapped in its own one-point list, so the same fit-to-track
                    // logic can centre on it.
                    entries.put("POI: "+ s.name, currentTrack);
                }
            }

            Set names = entries.keySet();
            for (Object name : names) {
                dialogArrayAdapter.add((String) name);
            }
            // negative button click listener
            dialogBuilder.setNegativeButton("Cancel", new ViewerDialogClickListener(this, 5));

            // item click listener
            dialogBuilder.setAdapter(dialogArrayAdapter, new DialogItemListener(this, dialogArrayAdapter, entries, 0));

            dialogBuilder.show();
            break;
        }
        case 3: {
            // Toast length 1 is Toast.LENGTH_LONG. The buy dialog opens only once billing is set
            // up and not busy.
            if(billingManager == null) {
                Logger.toast(this, logTag, "In App Billing is not supported on your device", 1);
            } else if(!billingManager.ready) {
                Logger.toast(this, logTag, "Please retry in 10 seconds", 1);
                Logger.toast(this, logTag, "Is In App Billing supported on your device?", 1);
            } else if(billingManager.busy) {
                Logger.toast(this, logTag, "Please retry in 10 seconds", 1);
            } else {
                showBuyDialog();
            }
            break;
        }
        case 4:
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            break;
        case 5:
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            break;
        case 6:
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            break;
        case 7:
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            break;
        case 8:
            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
            break;
        case 9:
            // Toggling markers clears the map and draws it again with promo true, so a redraw
            // never runs into the purchase dialog, though it is still counted as a view.
            showMarkers = !showMarkers;
            updateDrawerItems();
            googleMap.clear();
            loadTrack(true);
            break;
        case 10:
        {
            CharSequence menuArray[] = {
                    "Off",
                    "Position",
                    "Track"
                };
            AlertDialog.Builder menu_settings = new AlertDialog.Builder(this);
            menu_settings.setTitle("Follow");
            // Codes 0 to 3 of ViewerDialogClickListener belong to the follow, bearing, tilt and
            // zoom dialogs in that order.
            menu_settings.setItems(menuArray, new ViewerDialogClickListener(this, 0));
            menu_settings.create().show();
            break;
        }
        case 11:
        {
            CharSequence menuArray[] = {
                    "manual",
                    "GPS"
                };
            AlertDialog.Builder menu_settings = new AlertDialog.Builder(this);
            menu_settings.setTitle("Bearing");
            menu_settings.setItems(menuArray, new ViewerDialogClickListener(this, 1));
            menu_settings.create().show();
            break;
        }
        case 12:
        {
            CharSequence menuArray[] = {
                "manual",
                "max"
            };
            AlertDialog.Builder menu_settings = new AlertDialog.Builder(this);
            menu_settings.setTitle("Tilt");
            menu_settings.setItems(menuArray, new ViewerDialogClickListener(this, 2));
            menu_settings.create().show();
            break;
        }
        case 13:
        {
            CharSequence menuArray[] = {
                    "manual",
                    "auto"
                };
            AlertDialog.Builder menu_settings = new AlertDialog.Builder(this);
            menu_settings.setTitle("Zoom");
            menu_settings.setItems(menuArray, new ViewerDialogClickListener(this, 3));
            menu_settings.create().show();
            break;
        }
        case 14:
        {
            Intent np = new Intent(this, XYChartBuilder.class);
            // The chart reads the points through a static field, so it is set before the activity
            // starts.
            XYChartBuilder.points = overviewTrack;

            startActivity(np);
            break;
        }
        case 15:
        {
            // launch App Settings
            Intent np = new Intent();
            np.setClass(this, Prefs.class);
            // Request code 10003 makes onActivityResult reload Settings when the preferences
            // screen closes.
            startActivityForResult(np, 10003);
            break;
        }
        default:
            break;
        }

        // Maps the current map type back to its position, from 4 for normal to 8 for none, and
        // lowers it by one when the trial entry is absent. Example: satellite with 15 entries
        // gives 6 and then 5.
        int mapType = -1;
        if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL)
            mapType = 4;
        if (googleMap.getMapType() == GoogleMap.MAP_TYPE_TERRAIN)
            mapType = 5;
        if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE)
            mapType = 6;
        if (googleMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID)
            mapType = 7;
        if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NONE)
            mapType = 8;

        int checked_position = mapType;

        if (checked_position > 2 && navDrawerItems.size() == 15) {
            checked_position--;
        }

        // update selected item, then close the drawer
        mDrawerList.setItemChecked(checked_position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
        Log.e("MainActivity", "Error in creating fragment");
    }

    /**
     * Turns the theme's action bar size into pixels for the current display, or returns 0 when the
     * theme has no such attribute.
     */
    public final int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Returns 0 while FLAG_FULLSCREEN is set. Otherwise it looks up the platform dimension named
     * status_bar_height, and returns 0 if that is not found.
     */
    public final int getStatusBarHeight() {
        if((this.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return 0;
        } else {
            int result = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if(resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        }
    }

    public final void showBuyDialog() {
        AlertDialog.Builder menu_settings = new AlertDialog.Builder(this);
        menu_settings.setTitle("Buy full version");

        // Example: with track_count 3 the count is left out of the message. A priceInfo of
        // "unknown" is checked last and replaces either text with one that has the count but no
        // price.
        String messageText = "You viewed totally "+ track_count + " tracks with GPS Track Viewer\n\nPlease buy the full version for just: \n\n" + priceInfo + "\n";
        if(track_count <= 5)
            messageText = "Please buy the full version for just: \n\n" + priceInfo + "\n";
        if(priceInfo.equalsIgnoreCase("unknown"))
            messageText = "You viewed totally "+ track_count + " tracks with GPS Track Viewer\n\nPlease buy the full version...";

        menu_settings.setMessage(messageText);

        // Buy uses ViewerDialogClickListener code 4 and Later uses code 5. An exception from
        // show() is swallowed, so the dialog just does not appear.
        menu_settings.setPositiveButton("Buy", new ViewerDialogClickListener(this, 4));
        menu_settings.setNegativeButton("Later", new ViewerDialogClickListener(this, 5));

        try {
            menu_settings.show();
        } catch (Exception eX) {
        }
    }

    public final void requestLocationPermission() {
        // Request code 1 leads to the location branch of onRequestPermissionsResult.
        PermissionRequests.request(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    /**
     * Type erasure turns the cast into a no-op, so the throwable is thrown unchanged. At the call
     * site T is inferred as RuntimeException, so checked exceptions pass without a throws clause.
     * Callers write "throw rethrowUnchecked(x)" so the compiler sees the statement end, even
     * though the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
