/*
 * Three quality levels whose value() codes are 0, 1 and 2, matching their declaration order.
 */
package com.pelnotix.libmediacomponent.engine.streaming.type;

public enum VideoQuality {
    VIDEO_QUALITY_SMOOTH(0),
    VIDEO_QUALITY_HD(1),
    VIDEO_QUALITY_FHD(2)
    ;
    private int value;
    VideoQuality(int value) {
        this.value = value;
    }
    public int value() {
        return value;
    }
}
