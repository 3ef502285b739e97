/*
 * Launches whichever activity the package manager names as the app's launcher, prints the camera
 * name of each slot row the list has laid out, and draws the window into a PNG. saveScreen sizes
 * its bitmap from the decor view, so it needs an activity that has already been set up and laid
 * out.
 */
package com.lannotix.mobilecam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The host's part of the start (README: mvn test -Dtest=StartApp): launches the manifest's launcher
 * activity under Robolectric, prints what its list shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is resolved by name from the launch intent's component, so the test follows
        // the manifest instead of naming an activity.
        Class<? extends Activity> activityClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        // Runs anything posted to the main looper during setup before the rows are read.
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.cam_slot_listview);
        // getChildCount counts only the rows currently laid out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.slot_camera_name);
            System.out.println("slot " + i + ": " + name.getText());
        }
        saveScreen(activity, "target/start.png");
    }

    /** Draws the activity's window into a PNG file, as a person would see it. */
    public static void saveScreen(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws when either size is zero, so the view must already have been
        // measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's native graphics mode is what makes this draw produce real pixels.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + path);
    }
}
