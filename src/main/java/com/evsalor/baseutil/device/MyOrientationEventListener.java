/*
 * Orientation sensor listener that snaps the device angle to portrait or one of the two landscapes
 * and reports the matching ActivityInfo orientation through a callback, but only when the snapped
 * position changes. Readings are dropped when system auto-rotate is off, when the angle is
 * unknown, near upside-down, or between zones.
 */
package com.evsalor.baseutil.device;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class MyOrientationEventListener extends OrientationEventListener {

    private static final String TAG = "MyOrientationEventListener";

    private Context context;
    private OnOrientationChangedCallback onOrientationChangedCallback;
    // Last handled sensor angle in degrees (0, 90 or 270), -1 before the first one
    private int prevOrientation = -1;
    /**
     * Half-width in degrees of each zone; with 10, portrait covers angles above 350 or below 10,
     * bounds excluded, so 350 itself falls in no zone.
     */
    private static final int SENSOR_ANGLE = 10;

    public MyOrientationEventListener(Context context, OnOrientationChangedCallback onOrientationChangedCallback) {
        super(context);
        this.context = context;
        this.onOrientationChangedCallback = onOrientationChangedCallback;
    }

    public interface OnOrientationChangedCallback {
        void onOrientationChanged(int orientation);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (!ScreenUtils.isScreenAutoRotate(context)) { return; }
        if (orientation == ORIENTATION_UNKNOWN) { return; }
        if (orientation > (360 - SENSOR_ANGLE) || orientation < SENSOR_ANGLE) { // Show portrait.
            // Comparing with the last snapped angle stops a run of readings in one zone from
            // firing again; 355 then 3 calls back once.
            if (prevOrientation != 0) {
                if (onOrientationChangedCallback != null) {
                    onOrientationChangedCallback.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            prevOrientation = 0;
        } else if (orientation > (180 - SENSOR_ANGLE) && orientation < (180 + SENSOR_ANGLE)) { // Portrait inverted is ignored
        } else if (orientation > (90 - SENSOR_ANGLE) && orientation < (90 + SENSOR_ANGLE)) { // Show landscape.
            // For example 92 lands here and reports reverse landscape, while 268 lands in the next
            // branch and reports landscape.
            if (prevOrientation != 90) {
                if (onOrientationChangedCallback != null) {
                    onOrientationChangedCallback.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
            prevOrientation = 90;
        } else if (orientation > (270 - SENSOR_ANGLE) && orientation < (270 + SENSOR_ANGLE)) { // Show landscape inverted
            if (prevOrientation != 270) {
                if (onOrientationChangedCallback != null) {
                    onOrientationChangedCallback.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            prevOrientation = 270;
        }
    }
}
