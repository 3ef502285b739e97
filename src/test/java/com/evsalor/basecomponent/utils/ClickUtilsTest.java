/*
 * Checks ClickUtils.isFastDoubleClick: a click counts as fast only when it repeats the most
 * recently clicked view within the time window, using either the default or a given window.
 */
package com.evsalor.basecomponent.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {

    @Test
    public void repeatedClicksOfOneViewWithinTheWindowAreFast() throws Exception {
        View a = new View(RuntimeEnvironment.getApplication());
        a.setId(1);
        View b = new View(RuntimeEnvironment.getApplication());
        b.setId(2);
        assertFalse(ClickUtils.isFastDoubleClick(a));
        assertTrue(ClickUtils.isFastDoubleClick(a));
        assertFalse(ClickUtils.isFastDoubleClick(b));
        // Clicking a again right after b is not fast, so only the last view clicked is remembered.
        assertFalse(ClickUtils.isFastDoubleClick(a, 50));
        Thread.sleep(60);
        // The 60 ms sleep exceeds the 50 ms window passed in, so this repeat is not fast either.
        assertFalse(ClickUtils.isFastDoubleClick(a, 50));
        assertFalse(ClickUtils.isFastDoubleClick(3));
        // The int overload behaves the same way: false on the first call, true on an immediate
        // repeat.
        assertTrue(ClickUtils.isFastDoubleClick(3));
    }
}
