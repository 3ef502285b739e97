/*
 * Checks that AppLog, once enabled, writes every level to a timestamped log file that opens with a
 * version header. It also echoes some levels to logcat under the tag AppLog.
 */
package com.evsalor.baseutil.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    @Test
    public void linesGoToLogcatAndToTheLogFileAtTheirLevels() throws Exception {
        AppLog.enableAppLog(RuntimeEnvironment.getApplication());
        AppLog.reInitLog();
        // Cleared after setup so that only the four calls below are counted in logcat.
        ShadowLog.clear();
        AppLog.i("Cam", "info line");
        AppLog.w("Cam", "warn line");
        AppLog.e("Cam", "error line");
        AppLog.d("Cam", "debug line");

        File file = new File(AppLog.getAbsoluteLogFileName());
        // The file name carries its creation date and time.
        assertTrue(file.getName().matches("BpSCamAPP_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.log"));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("-- SDK Version: V3.1.15 --"));
        assertTrue(text, text.contains("-- APP Version: 1.0 --"));
        // Each level is padded to five characters inside brackets, then followed by the tag and
        // the message, each in brackets.
        assertTrue(text, text.contains(" [Info ] [Cam] [info line]"));
        assertTrue(text, text.contains(" [Warn ] [Cam] [warn line]"));
        assertTrue(text, text.contains(" [Error] [Cam] [error line]"));
        assertTrue(text, text.contains(" [Debug] [Cam] [debug line]"));
        // Warnings go to the file only.
        assertEquals(3, ShadowLog.getLogsForTag("AppLog").size());
        // Of the three logcat lines, taken in call order as info, error and debug, the second is
        // at ERROR level.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("AppLog").get(1).type);
    }
}
