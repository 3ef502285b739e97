/*
 * Bit-flag file type codes; FILE_TYPE_ALL is 1|2|4|8|16 = 31, so flags combine with | and test
 * with &.
 */
package com.pelnotix.libmediacomponent.engine.streaming.type;

public class FileType {
    public static final int FILE_TYPE_ALL = 31;
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_AUDIO = 4;
    public static final int FILE_TYPE_TEXT = 8;
    public static final int FILE_TYPE_EMERGENCY_VIDEO = 16;
}
