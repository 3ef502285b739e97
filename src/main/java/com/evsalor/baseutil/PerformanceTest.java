/*
 * Measures code timing by logging wall-clock gaps from a shared start mark set by startTest. All
 * the fields are static, so every caller shares one timeline, and startTest should run first or
 * totals count from zero. showElapseTime and showDebugElapseTime each keep their own last mark, so
 * their intervals are measured independently. A registered Observer also receives each debug
 * message until stopTest clears it.
 */
package com.evsalor.baseutil;

import com.evsalor.baseutil.log.AppLog;

import java.util.Observer;

public class PerformanceTest {
    private static String TAG=PerformanceTest.class.getSimpleName();
    public static long startTime = 0l;
    public static long lastTime = 0l;

    public static long debugLastTime = 0l;

    private static Observer elapseTimeObserver;

    public static boolean isDebug = true;

    public static void startTest(String comment) {
        PerformanceTest.startTime = System.currentTimeMillis();
        lastTime = PerformanceTest.startTime;
        debugLastTime = PerformanceTest.startTime;
        AppLog.d(TAG, comment + " startTest time: " + lastTime);
    }

    public static void stopTest(String comment) {
        elapseTimeObserver = null;
        long currentTime = System.currentTimeMillis();
        AppLog.d(TAG, comment + " stopTest time: " + currentTime + " , elapse: " + (currentTime - PerformanceTest.startTime) + " ms");
    }

    public static void showCurrentTime(String comment) {
        if (isDebug) {
            long currentTime = System.currentTimeMillis();
            AppLog.d(TAG, comment + " time: " + currentTime + " , total: " + (currentTime - startTime) + " ms");
        }
    }

    public static void showElapseTime(String comment) {
        if (isDebug) {
            long currentTime = System.currentTimeMillis();
            String message = comment + " time: " + currentTime
                    + " , elapse: " + (currentTime - lastTime) + " ms, "
                    + "total: " + (currentTime - startTime) + " ms";
            AppLog.d(TAG, message);
            // Moving the mark forward makes the next elapse cover only the time since this
            // checkpoint; for example, calls at 100 and 250 ms after start log elapses of 100 and
            // 150, with totals of 100 and 250.
            lastTime = currentTime;
        }
    }

    public static void showDebugElapseTime(String comment) {
        if (isDebug) {
            long currentTime = System.currentTimeMillis();
            String message = comment
                    + " elapse: " + (currentTime - debugLastTime) + " ms, "
                    + "total: " + (currentTime - startTime) + " ms";
            if (elapseTimeObserver != null) {
                // The Observable argument is passed as null, and only the message text is
                // delivered.
                elapseTimeObserver.update(null, message);
            }
            AppLog.d(TAG, "show " + message);
            debugLastTime = currentTime;
        }
    }

    public static void addElapseTimeObserver(Observer observer) {
        // Only one observer is held, so a new registration replaces the previous one.
        elapseTimeObserver = observer;
    }
}
