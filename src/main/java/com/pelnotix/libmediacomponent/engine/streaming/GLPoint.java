/*
 * Immutable pair of float coordinates with public final fields, set once in the constructor.
 */
package com.pelnotix.libmediacomponent.engine.streaming;

/**
 * A touch point in view pixels, for panorama rotation.
 */
public class GLPoint {
    public final float x;
    public final float y;

    public GLPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
