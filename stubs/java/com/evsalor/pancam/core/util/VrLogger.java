package com.evsalor.pancam.core.util;

import android.util.Log;

/**
 * STAND-IN for the panorama SDK's logger: writes to logcat.
 */
public class VrLogger {
    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }
}
