/*
 * Both methods format in the device's default time zone and build a new SimpleDateFormat for each
 * call, so no formatter is shared between threads. The file-name pattern yields only digits and an
 * underscore.
 */
package com.evsalor.baseutil.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A file's time (milliseconds since the epoch) as a file name stem or as display text.
 */
public class DateConverter {

    public static String timeFormatFileNameString(long time) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time));
    }

    public static String timeFormatUIString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
