/*
 * Checks that the CameraSlotSQLite singleton seeds a fresh database with three slots, and that
 * update, deleteByPosition and insert each touch only their own row. setUp hands GlobalInfo the
 * application context before any getInstance call. tearDown clears the singleton through
 * resetStore, which LaunchActivityTest reuses.
 */
package com.lannotix.mobilecam.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannotix.mobilecam.MyCamera.CameraAddType;
import com.lannotix.mobilecam.data.GlobalApp.GlobalInfo;
import com.lannotix.mobilecam.data.entity.CameraSlot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraSlotSQLiteTest {

    @Before
    public void setUp() {
        GlobalInfo.getInstance().setAppContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        resetStore();
    }

    /** Closes the store's database and drops the singleton, so the next test opens its own. */
    public static void resetStore() throws Exception {
        // The field is private, so setAccessible opens it; closing only when an instance exists
        // avoids getInstance creating a store just to close it.
        Field instance = CameraSlotSQLite.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            CameraSlotSQLite.getInstance().closeDB();
        }
        instance.set(null, null);
    }

    @Test
    public void slotsReadBackAreUpdatedAndDeletedInTheirOwnRows() {
        CameraSlotSQLite store = CameraSlotSQLite.getInstance();
        List<CameraSlot> seeded = store.getAllCameraSlotFormDb();
        assertEquals(3, seeded.size());

        // Update the middle slot as read back from the database.
        CameraSlot middle = store.getAllCameraSlotFormDb().get(1);
        assertEquals(1, middle.slotPosition);
        middle.isOccupied = true;
        middle.cameraName = "Cam_01";
        middle.cameraPhoto = new byte[]{1, 2, 3};
        middle.wifiPassword = "secret";
        store.update(middle);

        List<CameraSlot> slots = store.getAllCameraSlotFormDb();
        // Rows 0 and 2 stay unoccupied, so the update reached the middle row only.
        assertFalse(slots.get(0).isOccupied);
        assertTrue(slots.get(1).isOccupied);
        assertEquals("Cam_01", slots.get(1).cameraName);
        assertArrayEquals(new byte[]{1, 2, 3}, slots.get(1).cameraPhoto);
        assertEquals("secret", slots.get(1).wifiPassword);
        assertFalse(slots.get(2).isOccupied);

        // Deleting by position empties the row instead of removing it: index 1 still exists with
        // null name and photo and addType back to DEFAULT, and one insert later gives a size of 4.
        store.deleteByPosition(slots.get(1).slotPosition);
        slots = store.getAllCameraSlotFormDb();
        assertFalse(slots.get(1).isOccupied);
        assertNull(slots.get(1).cameraName);
        assertNull(slots.get(1).cameraPhoto);
        assertEquals(CameraAddType.DEFAULT, slots.get(1).addType);

        // insert returns true and adds a fourth row at position 3, which reads back at index 3.
        assertTrue(store.insert(new CameraSlot(3, true, "Cam_02", null)));
        slots = store.getAllCameraSlotFormDb();
        assertEquals(4, slots.size());
        assertEquals(3, slots.get(3).slotPosition);
        assertEquals("Cam_02", slots.get(3).cameraName);
    }
}
