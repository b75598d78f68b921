package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A cancelled error dialog (back key) closes its activity.
 */
public final class ErrorCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;

    // type is always 1 here: the error dialog
    public ErrorCancelListener(Activity activity, int type) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
