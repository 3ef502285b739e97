/*
 * Pairs a DeviceFile with a remote flag; both are fixed at construction and neither is checked for
 * null.
 */
package com.pelnotix.libmediacomponent.engine.streaming.type;

public class VideoStreamParam {
    private boolean remote;
    private DeviceFile deviceFile;

    public VideoStreamParam(DeviceFile deviceFile, boolean remote) {
        this.deviceFile = deviceFile;
        this.remote = remote;
    }

    public boolean isRemote() {
        return remote;
    }

    public DeviceFile getDeviceFile() {
        return deviceFile;
    }
}
