/*
 * Sets up process-wide state at app start. It reads the package name and version, configures the
 * static Logger, fills AppUtils, then installs a CrashHandler as the default uncaught exception
 * handler. The order matters, because the crash handler's version string is built from AppUtils
 * fields set just before. Last, it builds AppUtils.buildTag from device identifiers, with each
 * read guarded so that a failure leaves "NA".
 */
package com.torreza.gpstrackviewer;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

import unnamed.CrashHandler;
import unnamed.AppUtils;
import unnamed.Logger;

public class MyApplication extends Application {

	@Override
	public final void onCreate() {
		super.onCreate();
		
		String PACKAGE_NAME ="";
		String version="";
		int build = 0;
		try {
			PACKAGE_NAME = getPackageName();
			PackageInfo pi = getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			version = pi.versionName;
			build = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			version="NA";
			build = 0;
		}
		
		Logger.packageName = PACKAGE_NAME;
		Logger.appTag = "GTV";
		Logger.appName = "GPS Track Viewer";
		Logger.verbose = false;
		Logger.logToFile = false;
		// The log directory is created only when storage is both available and writable. The
		// deactivate_nmea marker file is only logged here.
		if (Logger.isStorageAvailable()) {
			if (Logger.isStorageWritable()) Logger.createLogDir();
			File fileDeactivate = new File(new File(Logger.getStorageDir(), "UGL_debug"), "deactivate_nmea");
			if (fileDeactivate.exists()) Logger.log("MyLog", "NMEA forced to be DEACTIVE");
		}
		Logger.log("MyLog", "Logging initialized: "+Logger.appTag+" - "+Logger.appName);
		
		AppUtils.packageName = PACKAGE_NAME;
		AppUtils.versionName = version;
		AppUtils.versionCode = build;
		AppUtils.checkBuildType(this);
		
		// The handler takes the file path and version info from fields set below, before it is
		// installed.
		CrashHandler crashHandler = new CrashHandler(this);
		crashHandler.appName = "GTV App";
		// AppUtils must be filled first, since this string reads versionName and versionCode from
		// it.
		crashHandler.versionInfo = AppUtils.versionName + " - " + AppUtils.versionCode;
		crashHandler.filesDir = getFilesDir().getPath();
		// Remember the original handler only once
		if (CrashHandler.previousHandler == null) CrashHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		String myAndroidDeviceId = "NA", deviceId = "NA";
		try {
			myAndroidDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {}
		try {
			deviceId = "" + ((TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {}
		try {
		  TelephonyManager phoneMgr=(TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		  phoneMgr.getLine1Number();
		} catch (Exception e) {}
		try {((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();} catch (Exception e) {}
		try {((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();} catch (Exception e) {}
		// When both reads fail, the tag is "NA-NA".
		AppUtils.buildTag = myAndroidDeviceId + "-" + deviceId;
	}
}
