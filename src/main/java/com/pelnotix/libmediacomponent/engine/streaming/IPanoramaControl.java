/*
 * Controls GL panorama rendering: attaching and removing per-view surfaces, the viewport, rotation
 * between two points, zoom or relocation, panorama type, and release. Each call reports success as
 * a boolean.
 */
package com.pelnotix.libmediacomponent.engine.streaming;

import android.view.Surface;

public interface IPanoramaControl {
    boolean init(int viewId);

    boolean setSurface(int viewId, Surface surface);

    boolean setViewPort(int width, int height);

    boolean removeSurface(int viewId);

    boolean rotate(GLPoint previousPoint, GLPoint currentPoint);

    boolean glTransformLocate(int viewId, float sX, float sY, float scale, long duration);

    boolean glTransformLocate(float scale);

    boolean changePanoramaType(int panoramaType);

    boolean release();
}
