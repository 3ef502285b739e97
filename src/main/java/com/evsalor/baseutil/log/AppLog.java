/*
 * Static front for app logging that forwards every level call and file-name query to one shared
 * Logger, a DefaultLogger unless a client logger is supplied on first enable. Enabling and
 * re-creating the file are serialized on both the class monitor and a lock object. The level calls
 * take no lock and rely on the logger itself ignoring calls made before it is enabled.
 */
package com.evsalor.baseutil.log;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = AppLog.class.getSimpleName();

    private static boolean enableLog = false;
    private static Logger logger = new DefaultLogger();
    private static final Object lock = new Object();

    public synchronized static void enableAppLog(Context context) {// Applog can only be enabled once

        synchronized (lock) {
            Log.i(TAG, "enableAppLog :" + enableLog);
            if (enableLog) {
                logger.checkLogFileExist();
                return;
            }
            enableLog = true;
            logger.initLog(context);
        }
    }

    /**
     * Only the first enable installs clientLog; if logging is already on, the current logger stays
     * and clientLog is dropped.
     */
    public synchronized static void enableAppLog(Context context, Logger clientLog) {// Applog can only be enabled once

        synchronized (lock) {
            Log.i(TAG, "enableAppLog :" + enableLog);
            if (enableLog) {
                logger.checkLogFileExist();
                return;
            }
            enableLog = true;
            logger = clientLog;
            logger.initLog(context);

        }
    }

    /**
     * Delegates to the current logger; DefaultLogger ignores this until its initLog has run.
     */
    public synchronized static void reInitLog() {//Recreate the log file
        synchronized (lock) {
            logger.reInitLog();

        }
    }

    public static void i(String tag, String message) {
        logger.i(tag, message);
    }

    public static void w(String tag, String message) {
        logger.w(tag, message);
    }

    public static void e(String tag, String message) {
        logger.e(tag, message);
    }

    public static void d(String tag, String message) {
        logger.d(tag, message);
    }

    public static String getRelativeLogFileName() {
        return logger.getRelativeLogFileName();
    }

    public static String getAbsoluteLogFileName() {
        return logger.getAbsoluteLogFileName();
    }


}
