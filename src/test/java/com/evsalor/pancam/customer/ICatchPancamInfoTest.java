/*
 * Checks that ICatchPancamInfo's static getSDKVersion, after constructing an instance with 1 and
 * opening no session, returns the version constant JPancamInfo declares.
 */
package com.evsalor.pancam.customer;

import static org.junit.Assert.assertEquals;

import com.evsalor.pancam.core.jni.JPancamInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ICatchPancamInfoTest {

    @Test
    public void reportsTheSdkVersionWithoutASession() {
        new ICatchPancamInfo(1);
        assertEquals(JPancamInfo.STAND_IN_VERSION, ICatchPancamInfo.getSDKVersion());
    }
}
