/*
 * Checks PixelUtil's dp, sp and px conversions at hdpi, where density and scaled density are 1.5,
 * through both the initContext form and the per-call Context form.
 */
package com.evsalor.baseutil.convert;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class PixelUtilTest {

    @Test
    public void convertsBetweenDpSpAndPixelsAt240Dpi() {
        Context context = RuntimeEnvironment.getApplication();
        PixelUtil.initContext(context);
        // 3 dp is 4.5 px and is expected as 5, so results round to the nearest pixel rather than
        // cut to 4. For example, 100 dp is 150 px and back.
        assertEquals(5, PixelUtil.dp2px(context, 3));
        assertEquals(150, PixelUtil.dp2px(100, context));
        assertEquals(100, PixelUtil.px2dp(150));
        assertEquals(100, PixelUtil.px2dp(150, context));
        // 14 sp × 1.5 = 21 px, and 21 px converts back to 14 sp.
        assertEquals(21, PixelUtil.sp2px(14));
        assertEquals(21, PixelUtil.sp2px(14, context));
        assertEquals(14, PixelUtil.px2sp(21));
        assertEquals(14, PixelUtil.px2sp(21, context));
    }
}
