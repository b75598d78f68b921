package unnamed;

import android.content.DialogInterface;

/**
 * Cancel in the file chooser: the dialog closes and no file is read.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final TrackLoader chooser;

    public CancelClickListener(TrackLoader chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
