/*
 * Robolectric tests that change settings on the Prefs screen and check that they take effect
 * elsewhere in the app. The helper click locates a preference by its key and taps it through the
 * screen's list adapter, and seekBars gathers the colour dialog's sliders. The first test saves a
 * track colour and turns on keep-screen-on, then opens a GPX file in GPSTrackViewer and checks the
 * polyline colour and the window flag. The second test follows the legal-notices link from both
 * the settings list and the viewer's dialog listener.
 */
package com.torreza.gpstrackviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.Defaults;
import unnamed.ViewerDialogClickListener;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    /**
     * Temporary folder, emptied after each test, that holds the GPX file opened by the viewer.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Clicks the preference with the given key as the settings list would. */
    private static void click(Prefs prefs, int key) {
        PreferenceScreen root = prefs.getPreferenceScreen();
        Preference p = root.findPreference(prefs.getString(key));
        ListAdapter items = root.getRootAdapter();
        // Scans the flattened root adapter for the position of that exact Preference object and
        // passes it to onItemClick as both position and id, as a tap on the list would; if no item
        // matches, nothing is clicked and no error is raised.
        for (int pos = 0; pos < items.getCount(); pos++) {
            if (items.getItem(pos) == p) root.onItemClick(prefs.getListView(), null, pos, pos);
        }
        // Idling the main looper runs the work the click posted, such as showing a dialog or
        // recording a started activity, before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects every SeekBar under v depth-first in child order, so the list indices follow the
     * dialog's layout order.
     */
    private static void seekBars(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) out.add((SeekBar) v);
        if (v instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) seekBars(((ViewGroup) v).getChildAt(c), out);
        }
    }

    @Test
    public void pickedColourAndKeepScreenOnReachTheMap() throws Exception {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        assertEquals("Version: 1.0 (1)", prefs.getPreferenceScreen().findPreference(prefs.getString(R.string.prefs_version_button)).getSummary());

        click(prefs, R.string.prefs_track_color);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> bars = new ArrayList<>();
        seekBars(dialog.getWindow().getDecorView(), bars);
        // Alpha (shown, as Prefs sets i), red, green, blue; the picker opens at the default colour.
        assertEquals(Color.red(Defaults.defaultTrackColor), bars.get(1).getProgress());
        // With red set to 0 and blue to 255, the later check against Color.BLUE (0xFF0000FF) holds
        // only if the default colour leaves alpha at 255 and green at 0.
        bars.get(1).setProgress(0);
        bars.get(3).setProgress(255);
        // The positive button saves the colour; the idle lets its handler finish before the next
        // click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click toggles keep-screen-on, and the final assertion expects it to be on
        // afterwards.
        click(prefs, R.string.prefs_keep_screen_on);

        File gpx = tmp.newFile("walk.gpx");
        try (FileWriter w = new FileWriter(gpx)) {
            w.write("<?xml version=\"1.0\"?><gpx version=\"1.1\"><trk><name>walk</name><trkseg>"
                    + "<trkpt lat=\"47.0\" lon=\"8.0\"/><trkpt lat=\"47.01\" lon=\"8.01\"/><trkpt lat=\"47.02\" lon=\"8.0\"/>"
                    + "</trkseg></trk></gpx>");
        }
        // A VIEW intent for the file URI makes the viewer read this track when it starts, after
        // the two settings above have been saved.
        GPSTrackViewer viewer = Robolectric.buildActivity(GPSTrackViewer.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(gpx))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Polyline 0 is the track just read.
        assertEquals(Color.BLUE, viewer.googleMap.getPolylines().get(0).getColor());
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void legalNoticesFromPrefsAndOptionsMenu() {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        // The legal category is taken off the screen; the legal button stays.
        assertEquals(null, prefs.getPreferenceScreen().findPreference(prefs.getString(R.string.prefs_legal_cat)));
        click(prefs, R.string.prefs_legal_button);
        // The shadow keeps the intent the click started, and the test then uses that intent to
        // build the notices activity itself.
        Intent started = shadowOf(prefs).getNextStartedActivity();
        assertEquals(LegalNoticesActivity.class.getName(), started.getComponent().getClassName());
        LegalNoticesActivity legal = Robolectric.buildActivity(LegalNoticesActivity.class, started).setup().get();
        assertEquals(legal.getString(R.string.legal_text), ((TextView) legal.findViewById(R.id.legal)).getText().toString());

        GPSTrackViewer viewer = Robolectric.buildActivity(GPSTrackViewer.class).setup().get();
        // The listener is called directly with a null dialog, so this path must not use the
        // dialog; it is expected to start the same notices activity as the settings button.
        new ViewerDialogClickListener(viewer, 6).onClick(null, 7);
        assertEquals(LegalNoticesActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }
}
