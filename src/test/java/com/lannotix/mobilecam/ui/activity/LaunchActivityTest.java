/*
 * Starts LaunchActivity under Robolectric and reads its slot list to check how a fresh database
 * and a slot written beforehand are shown. tearDown clears the CameraSlotSQLite singleton so each
 * test opens its own database, and slotName reads the camera name from one laid-out row.
 */
package com.lannotix.mobilecam.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotix.mobilecam.R;
import com.lannotix.mobilecam.data.GlobalApp.GlobalInfo;
import com.lannotix.mobilecam.data.entity.CameraSlot;
import com.lannotix.mobilecam.db.CameraSlotSQLite;
import com.lannotix.mobilecam.db.CameraSlotSQLiteTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @After
    public void tearDown() throws Exception {
        CameraSlotSQLiteTest.resetStore();
    }

    private static String slotName(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.cam_slot_listview);
        // getChildAt indexes laid-out rows, which match adapter positions while the list sits at
        // the top.
        return ((TextView) list.getChildAt(position).findViewById(R.id.slot_camera_name)).getText().toString();
    }

    @Test
    public void freshDatabaseShowsThreeEmptySlots() {
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.cam_slot_listview);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // An unoccupied slot shows the text Add new camera in place of a name.
            assertEquals("Add new camera", slotName(activity, i));
        }
    }

    @Test
    public void slotWrittenBeforeStartShowsInTheList() {
        // The store is used here before any activity starts, so GlobalInfo gets the context first,
        // as CameraSlotSQLiteTest's setUp does.
        GlobalInfo.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        CameraSlotSQLite store = CameraSlotSQLite.getInstance();
        CameraSlot first = store.getAllCameraSlotFormDb().get(0);
        first.isOccupied = true;
        first.cameraName = "Cam_01";
        store.update(first);

        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals("Cam_01", slotName(activity, 0));
        assertEquals("Add new camera", slotName(activity, 1));
    }
}
