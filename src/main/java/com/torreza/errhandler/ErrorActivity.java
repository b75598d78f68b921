/*
 * Shows a report-or-cancel dialog for an error passed in through intent extras, and stops showing
 * it once the static count passes ten. The extras go to the Report button's listener. Cancel and
 * dismissal each get their own listener bound to this activity.
 */
package com.torreza.errhandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ErrorCancelListener;
import unnamed.ViewerDialogClickListener;
import unnamed.ReportListener;

public class ErrorActivity extends Activity {
    // Counts how often the error dialog was opened; after too many the activity gives up
    public static int errorCount;
    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The count is static, so it keeps growing across launches within the same process. The
        // eleventh call finishes at once, without a dialog.
        errorCount++;
        if (errorCount>10) {
            finish();
            return;
        }
        Intent intent = getIntent();
        // Precondition: the launching intent carries extras. Each key is read as a string, and a
        // missing key comes back null.
        Bundle b = intent.getExtras();
        String error = b.getString("ERROR");
        String filename = b.getString("FILENAME");
        String tag = b.getString("tag");
        String version = b.getString("version");
        String store = b.getString("getFilesDir");
        String emails = b.getString("emails");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only the first dialog gets the plain title. Later ones show the count, so the third
        // opening reads "Report error [3]".
        if (errorCount==1) {
            builder.setTitle("Report error");
        } else {
            builder.setTitle("Report error [" + errorCount + "]");
        }
        String description = "Sorry, an error occured within GPS Track Viewer.\n\n";
        description+="Would you like to report this error to the developer?";
        builder.setMessage(description);
        builder.setPositiveButton("Report", new ReportListener(this, tag, version, store, emails, error, filename));
        builder.setNegativeButton("Cancel", new ViewerDialogClickListener(this, 7));
        builder.setOnCancelListener(new ErrorCancelListener(this, 1));
        builder.show();
    }
}
