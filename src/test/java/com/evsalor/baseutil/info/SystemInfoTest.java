/*
 * Checks SystemInfo's screen, memory, id and app-state queries on a Robolectric device sized
 * 360×640 dp by the qualifiers. No density is given, so the default mdpi makes dp equal px. The
 * real display is then set to 400×700, and the bar sizes come out as the differences between real
 * and usable size. Shadows of ActivityManager, KeyguardManager, PowerManager and Settings supply
 * the other state read back.
 */
package com.evsalor.baseutil.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.net.NetworkInterface;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SystemInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void screenGeometryCountsTheSystemBars() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setRealWidth(400);
        display.setRealHeight(700);
        // Width and height are the usable area from the qualifiers, not the real size.
        assertEquals(360, SystemInfo.getScreenWidth(context));
        assertEquals(640, SystemInfo.getScreenHeight(context));
        // getDpi is expected to equal the real height, 700.
        assertEquals(700, SystemInfo.getDpi(context));
        // 700 − 640 = 60 and 400 − 360 = 40.
        assertEquals(60, SystemInfo.getBottomStatusHeight(context));
        assertEquals(40, SystemInfo.getBottomStatusWidth(context));
        assertEquals(360, SystemInfo.getMetrics(context).widthPixels);
        // Worked in integer division: 360 / 120 = 3, then 640 / 3 = 213, and 213 × 120 + 120 =
        // 25680.
        assertEquals(640 / (360 / 120) * 120 + 120, SystemInfo.getWindowVisibleCountMax(context, 120));
    }

    @Test
    public void storageMemoryIdsAndAppState() throws Exception {
        assertTrue(SystemInfo.getSDFreeSize() >= 0);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2L * 1024 * 1024 * 1024;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setMemoryInfo(memory);
        // 2 GiB of available memory is reported as 2097152, that is, in KiB.
        assertEquals(2097152, SystemInfo.getFreeMemory(context));

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", SystemInfo.getAndroidId(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        // The label keeps the first id after the setting changes, so it is kept from the first
        // read.
        assertEquals("a1b2c3", SystemInfo.getDeviceUniqueLabel(context));
        // An interface without a hardware address, such as lo, must not hide one that has it.
        boolean anyHardwareAddress = false;
        for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            anyHardwareAddress |= nic.getHardwareAddress() != null && nic.getHardwareAddress().length > 0;
        }
        // The result is non-null exactly when some interface has a non-empty address.
        assertEquals(anyHardwareAddress, SystemInfo.getMachineHardwareAddress() != null);

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        // Visible importance, which is not foreground, counts as background.
        assertTrue(SystemInfo.isBackground(context));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertFalse(SystemInfo.isAppSentToBackground(context));

        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        assertTrue(SystemInfo.isLock(context));
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        assertFalse(SystemInfo.isScreenOn(context));
        // Only checked to run without throwing on a locked, dark screen.
        SystemInfo.wakeUpAndUnlock(context);

        // Robolectric has no Play Store, so Play services are not available.
        assertFalse(SystemInfo.isGooglePlayServicesAvailable(context));
    }
}
