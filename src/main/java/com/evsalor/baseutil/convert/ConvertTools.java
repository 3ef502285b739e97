/*
 * Formats with Locale.US, so the decimal separator is always a dot, and the milliseconds variant
 * simply delegates to the seconds one.
 */
package com.evsalor.baseutil.convert;

import java.util.Locale;

/**
 * Sizes and durations as text.
 */
public class ConvertTools {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * A byte count as "1.50GB", "2.25MB", "3.00KB" or "512B".
     */
    public static String ByteConversionGBMBKB(long size) {
        // Thresholds are inclusive and tested largest first: 1024 gives 1.00KB, 1023 gives 1023B
        // and 1536 gives 1.50KB. Negative sizes fall through to the byte form.
        if (size >= GB) {
            return String.format(Locale.US, "%.2fGB", (double) size / GB);
        } else if (size >= MB) {
            return String.format(Locale.US, "%.2fMB", (double) size / MB);
        } else if (size >= KB) {
            return String.format(Locale.US, "%.2fKB", (double) size / KB);
        }
        return size + "B";
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String secondsToMinuteOrHours(int seconds) {
        // Example: 3725 s is 1 h, 2 min and 5 s, giving 01:02:05, while 59 gives 00:59. Hours are
        // not capped, so 360000 gives 100:00:00.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String millisecondsToMinuteOrHours(int milliseconds) {
        // Integer division drops the remainder, so 1999 ms shows as 00:01.
        return secondsToMinuteOrHours(milliseconds / 1000);
    }
}
