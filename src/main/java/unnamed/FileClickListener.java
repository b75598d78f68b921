package unnamed;

import android.content.DialogInterface;

import com.torreza.gpstrackviewer.GPSTrackViewer;

import java.io.File;

/**
 * An entry of the file chooser clicked: "*" (the storage roots) and folders open in the chooser,
 * a file becomes the current track and is read and drawn.
 */
public final class FileClickListener implements DialogInterface.OnClickListener {
    public final TrackLoader chooser;
    public final GPSTrackViewer activity;

    public FileClickListener(TrackLoader chooser, GPSTrackViewer activity) {
        this.chooser = chooser;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = ((File[]) chooser.first)[which];
        dialog.dismiss();
        if (file.getPath().equals("*") || file.isDirectory()) {
            chooser.showFileChooser(file.getPath(), activity);
            return;
        }
        activity.filePath = file.getPath();
        activity.readFile();
        activity.setUpMap();
        activity.loadTrack(false);
    }
}
