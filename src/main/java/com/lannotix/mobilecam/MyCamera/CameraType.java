/*
 * Holds camera-type codes; UNDEFIND_CAMERA (0) is CameraSlot's default type.
 */
package com.lannotix.mobilecam.MyCamera;

/**
 * The kinds of camera a slot can hold.
 */
public class CameraType {
    public static final int UNDEFIND_CAMERA = 0;
}
