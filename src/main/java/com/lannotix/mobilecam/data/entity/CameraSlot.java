/*
 * A plain mutable record with public fields. The short constructor fills the rest with
 * UNDEFIND_CAMERA, false, DEFAULT and an empty password.
 */
package com.lannotix.mobilecam.data.entity;

import com.lannotix.mobilecam.MyCamera.CameraAddType;
import com.lannotix.mobilecam.MyCamera.CameraType;

/**
 * One camera slot: its camera's name, thumbnail, type, how it was added and its Wi-Fi password.
 */
public class CameraSlot {
    public int slotPosition;
    public boolean isOccupied;
    public String cameraName;
    public int cameraType;
    /**
     * Holds encoded image bytes that LaunchActivity decodes with BitmapFactory. The array is
     * stored as given, not copied, so later changes to it show here.
     */
    public byte[] cameraPhoto;
    public boolean isPreviousWifi;
    public int addType;
    /**
     * The short constructor sets an empty string here, not null.
     */
    public String wifiPassword;

    public CameraSlot(int slotPosition, boolean isOccupied, String cameraName, int cameraType, byte[] cameraPhoto,
                      boolean isPreviousWifi, int addType, String wifiPassword) {
        this.slotPosition = slotPosition;
        this.isOccupied = isOccupied;
        this.cameraName = cameraName;
        this.cameraType = cameraType;
        this.cameraPhoto = cameraPhoto;
        this.isPreviousWifi = isPreviousWifi;
        this.addType = addType;
        this.wifiPassword = wifiPassword;
    }

    public CameraSlot(int slotPosition, boolean isOccupied, String cameraName, byte[] cameraPhoto) {
        this(slotPosition, isOccupied, cameraName, CameraType.UNDEFIND_CAMERA, cameraPhoto, false,
                CameraAddType.DEFAULT, "");
    }
}
