/*
 * Tests the start-up state and crash reporting. The default uncaught-exception handler saves a
 * report under the app's files folder and starts ErrorActivity with the error text, version and
 * file name as extras; ErrorActivity shows a "Report error" dialog whose positive button sends the
 * saved text by ACTION_SEND wrapped in a chooser, and whose negative button or cancel finishes it.
 * Because ErrorActivity.errorCount is static and shared across activities, setUp resets it. The
 * last test checks the build-type check against the package signatures.
 */
package com.torreza.errhandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;
import unnamed.CrashHandler;
import unnamed.Logger;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static across tests; without the reset, earlier crashes would push later tests towards
        // the limit.
        ErrorActivity.errorCount = 0;
    }

    private Intent crash() {
        // Calls the installed handler directly instead of throwing, then takes the activity it
        // started.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appStartSetsUpLoggerVersionAndCrashHandler() {
        assertEquals("com.torreza.gpstrackviewer", Logger.packageName);
        assertEquals("GTV", Logger.appTag);
        assertEquals("1.0", AppUtils.versionName);
        assertEquals(1, AppUtils.versionCode);
        assertTrue(AppUtils.buildTag.contains("-"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void crashSavesReportAndReportSendsIt() throws Exception {
        Intent intent = crash();
        assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("java.lang.IllegalStateException: boom", intent.getStringExtra("ERROR"));
        // The version is written as name, " - ", code.
        assertEquals("1.0 - 1", intent.getStringExtra("version"));
        // FILENAME is relative to the app's files folder.
        File report = new File(app.getFilesDir(), intent.getStringExtra("FILENAME"));
        String saved = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        assertTrue(saved.startsWith("GTV App 1.0 - 1\n"));
        assertTrue(saved.contains("IllegalStateException: boom"));

        // The emails extra supplies the recipients for the send intent.
        intent.putExtra("emails", "dev@example.com");
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Report error", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is a chooser; the ACTION_SEND intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {"dev@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail body is exactly the saved report.
        assertEquals(saved, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndCancelledDialogCloseIt() throws Exception {
        Intent intent = crash();
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Finishing may lag behind the click, so the loop waits up to 50 rounds of 20 ms, idling
        // the looper each time.
        for (int n = 0; n < 50 && !activity.isFinishing(); n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());

        // A second activity from the same intent checks that cancelling the dialog finishes it
        // too.
        activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eleventhErrorGivesUpWithoutDialog() {
        Intent intent = crash();
        // Ten earlier errors: the eleventh finishes at once without showing any dialog.
        ErrorActivity.errorCount = 10;
        // Clears earlier dialogs so a null latest dialog proves none was shown.
        ShadowDialog.reset();
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signatureMatchingNoBuildTypeGivesZero() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("00ff")};
        // Forces a fresh check instead of a result kept from an earlier call.
        AppUtils.checked = false;
        try {
            assertEquals(0, AppUtils.checkBuildType(app));
            // signatureHashes lists each signature's hashCode, then the result, separated by ", ".
            assertEquals(info.signatures[0].hashCode() + ", 0", AppUtils.signatureHashes);
        } finally {
            // The next start checks again, with the signatures it finds then
            AppUtils.checked = false;
        }
    }
}
