/*
 * Static file logger. Once enableAppLog has been given a Context, each level method writes a
 * timestamped line to the Android log (except w, which skips it) and appends the same line to a
 * log file on external storage. The open stream, the current file and two flags are shared static
 * state. initConfiguration picks a directory, creates a new file named by timestamp, opens a
 * stream on it (closing any earlier one) and writes a header. Level methods start a new file when
 * configuration was cleared, when the current file reaches the size cap, or when the file has been
 * deleted.
 */
package com.pelnotix.libmediacomponent.utils.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.pelnotix.libmediacomponent.utils.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaLog {
	
	private static Context context = null;
	private static final String TAG = "AppLog [Media]";
	private static FileOutputStream out = null;
	private static boolean enableLog = false;
	private static boolean hasConfiguration = false;
	private static File writeLogFile = null;
	/**
	 * Rotation threshold in bytes: 1024 * 1024 * 50 = 52,428,800, which fits in int arithmetic
	 * before widening to long.
	 */
	private static final long maxFileSize = 1024 * 1024 * 50;
	private static String writeFile;
	
	public static void enableAppLog(Context context) {
		Log.i("1111", "enableAppLog :" + enableLog);
		// Nothing in this class sets enableLog back to false, so after the first call later calls
		// return here and keep the same Application context.
		if (enableLog) return;
		MediaLog.context = context.getApplicationContext();
		
		PackageInfo packageInfo = null;
		try {
			packageInfo = MediaLog.context.getPackageManager().getPackageInfo(MediaLog.context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			AppInfo.APP_VERSION = packageInfo.versionName;
		}
		
		// Must be set before initConfiguration, because tmpi returns early while logging is
		// disabled and the header lines would be lost.
		enableLog = true;
		initConfiguration();
		
	}
	
	private static void initConfiguration() {
		Log.i("1111", "initConfiguration");
		
		long date = System.currentTimeMillis();
		Date d1 = new Date(date);
		SimpleDateFormat format  = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
		
		String dir = null ;
		File[] fs = MediaLog.context.getExternalFilesDirs(null);
		Log.i("1111", "fs = " + fs);
		// prefer the second external files dir (removable storage) when available
		if (fs == null || fs.length < 2 || fs[1] == null || fs[1].getAbsolutePath() == null || fs[1].getAbsolutePath().isEmpty()) {
			dir = Environment.getExternalStorageDirectory().toString() + "/BpSCam_APP_Log/";
		}else{
			dir = fs[1].getAbsolutePath() + "/BpSCam_APP_Log/";
		}

		Log.i("1111", "AppLogPath = " + dir);
		// The name has one-second resolution and no colons. A FileOutputStream opened without
		// append truncates any existing file with the same name.
		String file = "BpSCamAPP_" + format.format(d1) + ".log";
		createFile(dir, file);
		writeFile = dir + file;
		Log.d("1111", "writeFile =" + writeFile);
		
		writeLogFile = new File(writeFile);
		// Closing the old stream here lets rotation reuse this method. closeWriteStream clears
		// hasConfiguration, and the line further down sets it to true again.
		if (out != null) {
			closeWriteStream();
		}
		
		// If opening fails, out stays null and later writes are skipped, while hasConfiguration
		// still becomes true.
		try {
			out = new FileOutputStream(writeFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		hasConfiguration = true;
		tmpi("AppInfo","========================================================");
		tmpi("AppInfo","-- Date Time: " + format.format(d1) + " --");
		tmpi("AppInfo","-- APP Version: " + AppInfo.APP_VERSION + " --");
		tmpi("AppInfo","-- Android OS: " + Build.VERSION.RELEASE + " (" + Build.BRAND + " " + Build.MODEL + ") --");
		tmpi("AppInfo","-- SDK Version: " + AppInfo.SDK_VERSION + " --");
		tmpi("AppInfo","========================================================");
	
	}
	
	public static String getSystemDate () {
		long date = System.currentTimeMillis();
		Date d1 = new Date(date);
		// Millisecond timestamp for each line, formatted with the default locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		return format.format(d1);
	}
	
	/**
	 * Error : print error logs.
	 *
	 * */
	public static void e(String tag, String message) {
		if (!enableLog) return;
		
		if (!hasConfiguration) {
			initConfiguration();
		}
		
		// File.length returns 0 for a missing file, so the exists check is what catches a deleted
		// log.
		if (writeLogFile.length() >= maxFileSize || !writeLogFile.exists()) {
			initConfiguration();
		}
		
		String log = getSystemDate() + " [Error] [" + tag + "] [" + message + "]\n";
		Log.e(TAG, log);
		
		try {
			if (out != null) {
				// getBytes uses the platform default charset. FileOutputStream has no buffer, so
				// each line goes straight to the file.
				out.write(log.getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Info
	 * */
	public static void i(String tag, String message) {
		if (!enableLog) return;
		
		if (!hasConfiguration) {
			initConfiguration();
		}
		
		if (writeLogFile.length() >= maxFileSize || !writeLogFile.exists()) {
			initConfiguration();
		}
		String log = getSystemDate() + " [Info ] [" + tag + "] [" + message + "]\n";
		Log.i(TAG, log);
		try {
			if (out != null) {
				out.write(log.getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 *  warn
	 * */
	public static void w(String tag, String message) {
		// Unlike the other levels, warnings only go to the file and are not sent to the Android
		// log.
		if (!enableLog) return;
		
		if (!hasConfiguration) {
			initConfiguration();
		}
		
		if (writeLogFile.length() >= maxFileSize || !writeLogFile.exists()) {
			initConfiguration();
		}
		String log = getSystemDate() + " [Warn ] [" + tag + "] [" + message + "]\n";
		try {
			if (out != null) {
				out.write(log.getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * for APP initialize log;
	 * */
	public static void tmpi(String tag, String message) {
		if (!enableLog) return;
		
		String log = getSystemDate() + " [Info ] [" + tag + "] [" + message + "]\n";
		Log.i(TAG, log);
		try {
			if (out != null) {
				out.write(log.getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void closeWriteStream() {
		Log.i("1111", "closeWriteStream");
		// The flag is only reset when a stream was open, so a call with no stream leaves the
		// configuration state unchanged.
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The next log line opens a new file.
			out = null;
			hasConfiguration = false;
		}
		
	}
	
	public static void d(String tag, String message) {
		
		if (!enableLog) return;
		
		if (!hasConfiguration) {
			initConfiguration();
		}
		
		if (writeLogFile.length() >= maxFileSize || !writeLogFile.exists()) {
			initConfiguration();
		}
		
		String log = getSystemDate() + " [Debug] [" + tag + "] [" + message + "]\n";
		// Debug lines are sent to the Android log at info priority, and only the text label marks
		// them as debug.
		Log.i(TAG, log);
		try {
			if (out != null) {
				out.write(log.getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void createFile(String path, String fileName) {
		Log.i("FileOper", "start createFile");
		
		if (path != null) {
			File destDir = new File(path);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
		}
		
		// path is joined by plain concatenation, so it must end with a separator, as the
		// '/'-terminated directory from initConfiguration does.
		File file = new File(path + fileName);
		Log.i("FileOper", "directoryPath+fileName =" + path + fileName);
		if (!file.exists()) {
			Log.i("FileOper", "file is not exists,need to create!");
			//file not exists
			try {
				file.createNewFile();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.i("FileOper", "FileNotFoundException");
			} catch (IOException e) {
				Log.i("FileOper", "IOException");
				e.printStackTrace();
			}
		}
		
		
	}
	

}
