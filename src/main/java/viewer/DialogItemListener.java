package viewer;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.torreza.gpstrackviewer.GPSTrackViewer;

import java.io.File;
import java.util.List;
import java.util.Map;

import track.TrackPoint;

/**
 * Item clicks of the list dialogs. The tapped text is looked up in the dialog's map. Kind 0, Go
 * to: a track or POI is fitted into view, null is the current position. Kind 1, Recent: the file
 * is loaded and drawn, null is "Clear history". Kind 2, Clean up: the clean-up mode.
 */
public final class DialogItemListener implements DialogInterface.OnClickListener {
    public final GPSTrackViewer viewer;
    public final ArrayAdapter<String> adapter;
    public final Map entries;
    public final int kind;

    public DialogItemListener(GPSTrackViewer viewer, ArrayAdapter<String> adapter, Map entries, int kind) {
        this.viewer = viewer;
        this.adapter = adapter;
        this.entries = entries;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object entry = entries.get(adapter.getItem(which));
        switch (kind) {
            case 0:
                if (entry == null) {
                    viewer.followLocation(null, 0);
                } else {
                    viewer.fitCameraToTrack(true, (List<TrackPoint>) entry);
                }
                break;
            case 1:
                if (entry == null) {
                    viewer.showCleanupDialog();
                } else {
                    // as after the document picker: read, clear the map, draw
                    viewer.filePath = ((File) entry).getPath();
                    viewer.readFile();
                    viewer.setUpMap();
                    viewer.loadTrack(false);
                }
                break;
            case 2:
                viewer.cleanRecentFiles(viewer.getCacheDir(), (Integer) entry);
                break;
            default:
                break;
        }
    }
}
