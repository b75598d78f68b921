package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * The app's logger. Writes to logcat and, with logToFile, to a log file in the log directory on
 * external storage. debug, v and write(.., false) print only when verbose is on. MyApplication sets
 * the fields at start.
 */
public final class Logger {
    public static String packageName = "";
    public static String appTag = "";
    public static String appName = "";
    public static boolean verbose;
    public static boolean logToFile;
    // The open log file, null until createLogDir opens it
    public static BufferedWriter writer;

    public static boolean isEnabled() {
        return verbose;
    }

    public static boolean isStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Creates the log directory (the app tag, e.g. "GTV") and, with logToFile, opens its log file
     * for appending.
     */
    public static void createLogDir() {
        File dir = new File(getStorageDir(), appTag);
        dir.mkdirs();
        if (logToFile && writer == null) {
            try {
                writer = new BufferedWriter(new FileWriter(new File(dir, appTag + ".log"), true));
            } catch (IOException e) {
                Log.e(appTag, "Cannot open log file in " + dir, e);
            }
        }
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        if (verbose) print(Log.DEBUG, tag, msg, null);
    }

    public static void v(String tag, String msg) {
        if (verbose) print(Log.VERBOSE, tag, msg, null);
    }

    public static void write(String tag, String msg, boolean always) {
        if (always || verbose) print(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    /**
     * Logs msg and shows it as a toast for duration (Toast.LENGTH_SHORT or LENGTH_LONG).
     */
    public static void toast(Context context, String tag, String msg, int duration) {
        print(Log.INFO, tag, msg, null);
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * Logs msg and shows it as a long toast; level 2 marks details shown only when verbose.
     */
    public static void show(Context context, String tag, String msg, int level) {
        print(Log.INFO, tag, msg, null);
        if (level < 2 || verbose) Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    private static void print(int priority, String tag, String msg, Throwable t) {
        Log.println(priority, tag, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
        if (logToFile && writer != null) {
            try {
                writer.write(new Date() + " " + tag + ": " + msg + "\n");
                if (t != null) writer.write(Log.getStackTraceString(t) + "\n");
                writer.flush();
            } catch (IOException e) {
                Log.e(appTag, "Cannot write log file", e);
            }
        }
    }
}
