/*
 * Holds a point's position, velocity and time. The public fields and the setters change the same
 * values, while the android fields keep what a constructor set.
 */
package com.evsalor.basecomponent.customcomponent;

public class RadarPoint {
    /**
     * These are public and also reachable through getters and setters, and both routes read and
     * write the same field.
     */
    public float x, y;
    public float vx, vy;
    /**
     * There is no setter, so only direct field access changes it after construction.
     */
    public long timestamp;

    /**
     * Copied once at construction. The setters do not update them, so after setX the getX and
     * getAndroidx values differ.
     */
    float androidx, androidy;
    float androidvx, androidvy;

    public RadarPoint(float x, float y, float vx, float vy, long timestamp) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.timestamp = timestamp;

        this.androidx = x;
        this.androidy = y;
        this.androidvx = vx;
        this.androidvy = vy;
    }

    /**
     * Copies the source's current values, so copying a point after setX gives a copy whose
     * getAndroidx equals the new x.
     */
    public RadarPoint(RadarPoint radarPoint) {
        this.x = radarPoint.x;
        this.y = radarPoint.y;
        this.vx = radarPoint.vx;
        this.vy = radarPoint.vy;
        this.timestamp = radarPoint.timestamp;

        // Taken from the source's x and y, not from its android fields.
        this.androidx = radarPoint.x;
        this.androidy = radarPoint.y;
        this.androidvx = radarPoint.vx;
        this.androidvy = radarPoint.vy;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getVx() {
        return vx;
    }

    public void setVx(float vx) {
        this.vx = vx;
    }

    public float getVy() {
        return vy;
    }

    public void setVy(float vy) {
        this.vy = vy;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getAndroidx() {
        return androidx;
    }

    public float getAndroidy() {
        return androidy;
    }

    public float getAndroidvx() {
        return androidvx;
    }

    public float getAndroidvy() {
        return androidvy;
    }
}
