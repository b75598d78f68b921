package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torreza.errhandler.ErrorActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * The app's uncaught exception handler: saves a report under filesDir and starts ErrorActivity,
 * which offers to send it. MyApplication sets the fields and installs it.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    // The handler that was installed before this one
    public static Thread.UncaughtExceptionHandler previousHandler;
    public final Context context;
    public String appName;
    public String versionInfo;
    public String filesDir;
    // Address the report goes to, handed on to ErrorActivity
    public String emails = "";

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            String filename = "stack-" + AppUtils.dateFormat.format(new Date()) + ".trace";
            String report = appName + " " + versionInfo + "\n"
                    + "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                    + "Thread: " + thread.getName() + "\n\n" + trace;
            // A report that cannot be saved is still offered; the dialog then sends the error text.
            boolean saveFailed = false;
            try {
                FileWriter out = new FileWriter(new File(filesDir, filename));
                out.write(report);
                out.close();
            } catch (IOException e) {
                saveFailed = true;
            }
            Intent intent = new Intent(context, ErrorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ERROR", ex.toString());
            intent.putExtra("FILENAME", filename);
            intent.putExtra("tag", appName);
            intent.putExtra("version", versionInfo);
            intent.putExtra("getFilesDir", filesDir);
            intent.putExtra("emails", emails);
            intent.putExtra("ExtStorageException", saveFailed);
            context.startActivity(intent);
        } catch (Exception e) {
            // Reporting failed: hand the exception on as if this handler were not there.
            if (previousHandler != null) previousHandler.uncaughtException(thread, ex);
        }
    }
}
