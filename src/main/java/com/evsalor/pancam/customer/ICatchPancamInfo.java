/*
 * Stores a session id, logging it on construction, and returns the SDK version by delegating to
 * JPancamInfo.
 */
package com.evsalor.pancam.customer;

import com.evsalor.pancam.core.jni.JPancamInfo;
import com.evsalor.pancam.core.util.VrLogger;

public final class ICatchPancamInfo {
    private int sessionID;

    /**
     * Only code in this package can construct it, because the class is final and the constructor
     * is protected.
     */
    protected ICatchPancamInfo(int SessionID) {
        this.sessionID = SessionID;
        VrLogger.logI("info", "sessionID: " + sessionID);
    }

    public static String getSDKVersion() {
        return JPancamInfo.getSDKVersion_Jni();
    }

}
