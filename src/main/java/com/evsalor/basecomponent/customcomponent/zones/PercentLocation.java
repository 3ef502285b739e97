/*
 * An immutable pair read by LocationConverter. Nothing checks the range, so fractions below 0 or
 * above 1 map to pixels outside the layer.
 */
package com.evsalor.basecomponent.customcomponent.zones;

/**
 * One vertex of a zone as fractions of the draw layer's width and height.
 */
public class PercentLocation {
    private final float x;
    private final float y;

    public PercentLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "PercentLocation{x=" + x + ", y=" + y + "}";
    }
}
