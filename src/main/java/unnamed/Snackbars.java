package unnamed;

import android.view.View;
import android.widget.Toast;

/**
 * Short messages shown over a view. A message marked debug shows only while the logger is verbose.
 */
public final class Snackbars {
    public static void show(View view, String msg, boolean debug) {
        if (view == null || (debug && !Logger.isEnabled())) {
            return;
        }
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
