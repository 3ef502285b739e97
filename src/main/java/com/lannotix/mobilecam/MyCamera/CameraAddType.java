/*
 * Holds add-type codes; DEFAULT (0) is what CameraSlot's short constructor assigns.
 */
package com.lannotix.mobilecam.MyCamera;

/**
 * How a camera was added to its slot.
 */
public class CameraAddType {
    public static final int DEFAULT = 0;
}
