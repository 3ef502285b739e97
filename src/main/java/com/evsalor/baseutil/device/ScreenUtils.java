/*
 * Static helpers that switch an activity window between full screen and normal, set its requested
 * orientation, and read the auto-rotate setting.
 */
package com.evsalor.baseutil.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenUtils {

    public static void setFullScreen(Activity activity) {
        // cancelFullScreen clears only FLAG_FULLSCREEN, so FLAG_LAYOUT_NO_LIMITS stays set after
        // it.
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    public static void cancelFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Passes any ActivityInfo orientation constant straight through, such as those
     * MyOrientationEventListener reports.
     */
    public static void setLandscape(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    public static boolean isScreenAutoRotate(Context context) {
        int autoRotate = 0;
        // A missing setting or a read error leaves 0, so auto-rotate counts as off; only 1 means
        // on.
        try { autoRotate = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0); }
        catch (Exception e) { e.printStackTrace(); }
        return autoRotate == 1;
    }

}
