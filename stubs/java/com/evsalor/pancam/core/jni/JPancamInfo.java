package com.evsalor.pancam.core.jni;

/**
 * STAND-IN for the panorama SDK's native side, which can't be had here: no native library is
 * loaded, and the version it reports names this stand-in.
 */
public class JPancamInfo {
    public static final String STAND_IN_VERSION = "stand-in";

    public static String getSDKVersion_Jni() {
        return STAND_IN_VERSION;
    }
}
