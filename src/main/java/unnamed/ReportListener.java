/*
 * Builds a plain-text send intent for an error report and opens a chooser for it. The body is the
 * report file under store read as UTF-8, or, when reading fails, the tag, version and error alone.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Report button of the error dialog: sends the saved report (store/filename) to the address
 * through the system's send intent, then closes the activity.
 */
public final class ReportListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String tag;
    public final String version;
    public final String store;
    public final String emails;
    public final String error;
    public final String filename;

    public ReportListener(Activity activity, String tag, String version, String store, String emails, String error, String filename) {
        this.activity = activity;
        this.tag = tag;
        this.version = version;
        this.store = store;
        this.emails = emails;
        this.error = error;
        this.filename = filename;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text;
        try {
            text = new String(Files.readAllBytes(new File(store, filename).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The report was not saved: send the error alone.
            text = tag + " " + version + "\n\n" + error;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // emails is a comma-separated list and EXTRA_EMAIL takes an array, so "a,b" becomes two
        // recipients. Spaces around the commas are kept.
        send.putExtra(Intent.EXTRA_EMAIL, emails.split(","));
        send.putExtra(Intent.EXTRA_SUBJECT, tag + " " + version + " error report: " + error);
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, "Send error report"));
        // The activity finishes right after the chooser starts, whether or not the report is then
        // sent.
        activity.finish();
    }
}
