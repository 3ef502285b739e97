/*
 * Writes log lines to Logcat and to a timestamped file under external storage, starting a new file
 * when the current one reaches 50 MiB or disappears. All state is static, so every instance shares
 * one open stream, one file and one enabled flag. initLog must run first: it stores the
 * application context, records the app version and opens the first file through initConfiguration,
 * which also writes a header block. Until then every level call returns at once. Each level call
 * builds one line from the time, a padded level, the tag and the message, then appends it to the
 * stream.
 */
package com.evsalor.baseutil.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.evsalor.baseutil.info.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DefaultLogger implements Logger {
    private final static String TAG = AppLog.class.getSimpleName();
    /**
     * The one open stream shared by all instances, swapped for a new one each time
     * initConfiguration starts a file; while it is null, file writes are skipped.
     */
    private static FileOutputStream out = null;
    private static boolean hasConfiguration = false;
    /**
     * 1024 * 1024 * 50 = 52,428,800 bytes; a file at or above this length makes the next level
     * call start a new file before writing.
     */
    private static final long maxFileSize = 1024 * 1024 * 50; // maximum file size 50M
    /**
     * Name alone, built from a fixed prefix, a seconds-resolution timestamp and ".log"; null until
     * the first file is set up.
     */
    private static String fileName;
    /**
     * Directory path plus fileName, as returned by getAbsoluteLogFileName.
     */
    private static String writeFile;
    private static File writeLogFile = null;
    private static Context context;
    /**
     * Own enable flag, separate from the one in AppLog; only initLog sets it, and nothing clears
     * it.
     */
    private static boolean enableLog = false;

    public DefaultLogger() {
    }

    @Override
    public synchronized void initLog(Context context) {
        Log.i("DefaultLog","enableAppLog :" + enableLog);
        if (enableLog) {
            return;
        }
        // The application context lives as long as the process, so holding it in a static field
        // does not pin the caller's component; initConfiguration needs it for the external cache
        // directory on Android 10 and above.
        DefaultLogger.context = context.getApplicationContext();
        PackageInfo packageInfo = null;
        try {
            packageInfo = DefaultLogger.context.getPackageManager().getPackageInfo(DefaultLogger.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, AppInfo.APP_VERSION keeps whatever value it already had,
        // and the header prints that.
        if (packageInfo != null) {
            AppInfo.APP_VERSION = packageInfo.versionName;// get app version
        }
        // Set before initConfiguration because tmpi, which writes the header, returns at once
        // while the flag is false.
        enableLog = true;
        initConfiguration();
    }

    /**
     * Regenerate the new log file.
     */
    @Override
    public synchronized void reInitLog() {
        if (!enableLog) {
            return;
        }
        // Starts a fresh file even when the current one is small; initConfiguration closes the old
        // stream.
        initConfiguration();
    }

    @Override
    public void e(String tag, String message) {
        if (!enableLog) {
            return;
        }
        // enableLog only becomes true in initLog, which already calls initConfiguration, so this
        // retries setup only if that first call did not finish.
        if (!hasConfiguration) {
            initConfiguration();
        }
        // File.length() returns 0 for a missing file, so the exists check is what catches a
        // deleted file. A file at 52,428,799 bytes still takes this line, so a file can pass the
        // cap by up to one line.
        if (writeLogFile.length() >= maxFileSize || !writeLogFile.exists()) {
            initConfiguration();
        }
        //write log to console
        StringBuilder logBuilder = new StringBuilder();
        // Level labels are padded to five characters ("Info ", "Warn ", "Error", "Debug") so the
        // tag column lines up across levels.
        logBuilder.append(getSystemDate()).append(" [Error] [").append(tag).append("] [").append(message).append("]").append("\n");
        Log.e(TAG, logBuilder.toString());
        //write log to file
        try {
            if (out != null) {
                out.write(logBuilder.toString().getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void i(String tag, String message) {
        if (!enableLog) {
            return;
        }
        if (!hasConfiguration) {
            initConfiguration();
        }
        if (writeLogFile.length() >= maxFileSize || !writeLogFile.exists()) {
            initConfiguration();
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(getSystemDate()).append(" [Info ] [").append(tag).append("] [").append(message).append("]").append("\n");
        Log.i(TAG, logBuilder.toString());
        //write log to file
        try {
            if (out != null) {
                out.write(logBuilder.toString().getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void w(String tag, String message) {
        if (!enableLog) {
            return;
        }
        if (!hasConfiguration) {
            initConfiguration();
        }
        if (writeLogFile.length() >= maxFileSize || !writeLogFile.exists()) {
            initConfiguration();
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(getSystemDate()).append(" [Warn ] [").append(tag).append("] [").append(message).append("]").append("\n");
        //write log to file
        try {
            if (out != null) {
                out.write(logBuilder.toString().getBytes());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void d(String tag, String message) {
        if (!enableLog) {
            return;
        }
        if (!hasConfiguration) {
            initConfiguration();
        }
        if (writeLogFile.length() >= maxFileSize || !writeLogFile.exists()) {
            initConfiguration();
        }

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(getSystemDate()).append(" [Debug] [").append(tag).append("] [").append(message).append("]").append("\n");
        Log.i(TAG, logBuilder.toString());
        //write log to file
        try {
            if (out != null) {
                out.write(logBuilder.toString().getBytes());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty here: AppLog calls it on a repeated enable, while this logger checks the file on every
     * level call instead.
     */
    @Override
    public void checkLogFileExist() {

    }

    /**
     * Null until the first file exists; afterwards the name of the file currently being written.
     */
    @Override
    public String getRelativeLogFileName() {
        return fileName;
    }

    @Override
    public String getAbsoluteLogFileName() {
        return writeFile;
    }

    /**
     * Builds the path, creates the directory and file, swaps the stream and writes the header. It
     * runs on first enable, on reInitLog and on rollover.
     */
    private void initConfiguration() {
        Log.i("1111", "initConfiguration");
        fileName = null;
        long systemTime = System.currentTimeMillis();
        Date date = new Date(systemTime);
        // Seconds resolution: two new files started within the same second get the same name, and
        // the FileOutputStream opened below truncates the earlier one instead of appending.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String AppLogPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//适配高版本Android10的文件保存路径
            AppLogPath = context.getExternalCacheDir().toString() + "/BpSCam_APP_Log/";
        } else {
            AppLogPath = Environment.getExternalStorageDirectory().toString() + "/BpSCam_APP_Log/";
        }
        Log.i("1111", "AppLogPath = " + AppLogPath);
        fileName = "BpSCamAPP_" + timeFormat.format(date) + ".log";
        createFile(AppLogPath, fileName);
        writeFile = AppLogPath + fileName;
        Log.d("1111", "writeFile =" + writeFile);
        // Used by the size and existence checks in the level methods; it names the same path the
        // stream writes to.
        writeLogFile = new File(writeFile);
        // Closes the previous file's stream before opening the next, so only one file is held open
        // at a time.
        if (null != out) {
            closeWriteStream();
        }
        try {
            out = new FileOutputStream(writeFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        hasConfiguration = true;
        // The header goes through tmpi, which skips the rollover checks, so a missing file at this
        // point cannot re-enter initConfiguration.
        tmpi("AppInfo", "========================================================");
        tmpi("AppInfo", "-- Date Time: " + timeFormat.format(date) + " --");
        tmpi("AppInfo", "-- APP Version: " + AppInfo.APP_VERSION + " --");
        tmpi("AppInfo", "-- Android OS: " + Build.VERSION.RELEASE + " (" + Build.BRAND + " " + Build.MODEL + ") --");
        tmpi("AppInfo", "-- SDK Version: " + AppInfo.SDK_VERSION + " --");
        tmpi("AppInfo", "========================================================");
    }

    /**
     * Get the current time of the Android system
     *
     * @return the formatted current time
     */
    private String getSystemDate() {
        long systemTime = System.currentTimeMillis();
        Date date = new Date(systemTime);
        // Millisecond resolution with a colon before the milliseconds: the time part reads like
        // 14:05:09:042.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        return timeFormat.format(date);
    }

    /**
     * Same line format as i but without the configuration and rollover checks; it is used only for
     * the header written inside initConfiguration.
     */
    private void tmpi(String tag, String message) {
        if (!enableLog) {
            return;
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(getSystemDate()).append(" [Info ] [").append(tag).append("] [").append(message).append("]").append("\n");
        Log.i(TAG, logBuilder.toString());
        //write log to file
        try {
            if (out != null) {
                out.write(logBuilder.toString().getBytes());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves out pointing at the closed stream; initConfiguration assigns the new stream right
     * after.
     */
    private void closeWriteStream() {
        Log.i("1111", "closeWriteStream");
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Create a file to the specified path
     *
     * @param directoryPath directory path
     * @param logFileName   file name inside the directory
     */
    private void createFile(String directoryPath, String logFileName) {
        Log.i("FileOper", "start createFile");
        File file = null;

        // mkdirs also creates any missing parents; if it fails, the failure shows up in
        // createNewFile or in opening the stream, and both print and carry on.
        if (null != directoryPath) {
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
        // directoryPath already ends with a slash, so plain concatenation forms the full path.
        String filePath = directoryPath + logFileName;
        file = new File(filePath);
        Log.i("FileOper", "directoryPath+fileName =" + filePath);

        // An existing file is left in place here, but the stream opened afterwards truncates it
        // anyway.
        if (!file.exists()) {
            Log.i("FileOper", "file is not exists,need to create!");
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
