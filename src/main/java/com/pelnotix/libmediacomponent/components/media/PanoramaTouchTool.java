/*
 * Turns touch events on a panorama surface into view changes on the player's panorama control. A
 * one-finger press starts drag mode, and each move sends the previous and current points to
 * rotate. A second finger switches to zoom mode: changes in the spacing between the two fingers
 * become scale factors that move a zoom rate kept between 0.5 and 2.2, and the reciprocal of that
 * rate is sent through glTransformLocate. Mode, last point and last spacing live in fields between
 * calls, so the caller must forward down, pointer-down, move and up events in that order.
 */
package com.pelnotix.libmediacomponent.components.media;

import android.view.MotionEvent;

import com.pelnotix.libmediacomponent.components.media.type.TouchMode;
import com.pelnotix.libmediacomponent.engine.streaming.GLPoint;
import com.pelnotix.libmediacomponent.engine.streaming.IPanoramaControl;
import com.pelnotix.libmediacomponent.engine.streaming.MediaStreamPlayer;

public class PanoramaTouchTool {

    private static final float MAX_ZOOM = 2.2f;
    private static final float MIN_ZOOM = 0.5f;

    //全景模式下操作相关的参数
    private float mPreviousX;
    private float mPreviousY;
    private float beforeLenght;// 两触点距离
    private float afterLenght;// 两触点距离
    private TouchMode touchMode = TouchMode.NONE;
    /**
     * Starts at the maximum, so the first pinch-out is ignored and only pinching in can lower it.
     */
    private float currentZoomRate = MAX_ZOOM;

    private MediaStreamPlayer iStreamingControl = null;

    public PanoramaTouchTool(MediaStreamPlayer iStreamingControl) {
        this.iStreamingControl = iStreamingControl;
    }

    public void onSufaceViewTouchDown(MotionEvent event) {
        touchMode = TouchMode.DRAG;
        mPreviousY = event.getY();
        mPreviousX = event.getX();

        // Resets the spacing left by any earlier pinch so each gesture starts fresh.
        beforeLenght = 0.0f;
        afterLenght = 0.0f;
    }

    public void onSufaceViewPointerDown(MotionEvent event) {
        // Only exactly two pointers enter zoom mode; a third finger leaves the mode and baseline
        // spacing unchanged.
        if (event.getPointerCount() == 2) {
            touchMode = TouchMode.ZOOM;
            beforeLenght = getDistance(event);// 获取两点的距离
        }
    }

    public void onSufaceViewTouchMove(MotionEvent event) {

        if (touchMode == TouchMode.DRAG) {//拖动变化
            rotateB(event, mPreviousX, mPreviousY);
            mPreviousY = event.getY();
            mPreviousX = event.getX();
        } else if (touchMode == TouchMode.ZOOM) { //缩放
            afterLenght = getDistance(event);// 获取两点的距离
            float gapLenght = afterLenght - beforeLenght;// 变化的长度
            // Changes of 5 pixels or less are skipped, and the baseline only moves after a step is
            // applied, so a slow pinch builds up until it crosses the threshold; spacing going
            // from 200 to 240 gives a scale of 1.2.
            if (Math.abs(gapLenght) > 5f) {
                float scale_temp = afterLenght / beforeLenght;// 求的缩放的比例
                setScale(scale_temp);

                beforeLenght = afterLenght;
            }
        }
    }

    public void onSufaceViewTouchUp() {
        touchMode = TouchMode.NONE;
    }

    public void onSufaceViewTouchPointerUp() {
        touchMode = TouchMode.NONE;
    }

    /**
     * Straight-line distance between pointer indices 0 and 1 of the event.
     */
    private float getDistance(MotionEvent e) {
        float x = e.getX(0) - e.getX(1);
        float y = e.getY(0) - e.getY(1);
        return (float) StrictMath.sqrt(x * x + y * y);
    }

    /**
     * Nothing happens when the player or its panorama control is absent.
     */
    public void rotateB(MotionEvent e, float preX, float preY) {
        GLPoint start = new GLPoint(preX, preY);
        GLPoint end = new GLPoint(e.getX(), e.getY());
        if (iStreamingControl != null) {
            IPanoramaControl panoramaControl = iStreamingControl.getPanoramaControl();
            if (panoramaControl != null) {
                panoramaControl.rotate(start, end);
            }
        }
    }

    /**
     * Scale above 1 grows the rate and below 1 shrinks it, clamped to the bounds; a scale of
     * exactly 1 changes nothing. From 2.2 with scale 0.8 the rate becomes 1.76; from 0.6 with
     * scale 0.5 the product 0.3 is clamped to 0.5.
     */
    private void setScale(float scale) {

        if ((currentZoomRate >= MAX_ZOOM && scale > 1)
                || (currentZoomRate <= MIN_ZOOM && scale < 1)) {
            return;
        }

        float zoomRate = currentZoomRate * scale;
        if (scale > 1) {
            if (zoomRate <= MAX_ZOOM) {
                currentZoomRate *= scale;
                zoom(currentZoomRate);
            } else {
                currentZoomRate = MAX_ZOOM;
                zoom(MAX_ZOOM);
            }
        } else if (scale < 1) {
            if (zoomRate >= MIN_ZOOM) {
                currentZoomRate *= scale;
                zoom(currentZoomRate);
            } else {
                currentZoomRate = MIN_ZOOM;
                zoom(MIN_ZOOM);
            }
        }
    }

    /**
     * Sends the reciprocal of the rate, so a rate of 2.0 sends 0.5 and the minimum 0.5 sends 2.0.
     */
    private void zoom(float zoomX) {
        locate(1.0f / zoomX);
    }

    public void locate(final float locateX) {
        if (iStreamingControl != null) {
            IPanoramaControl panoramaControl = iStreamingControl.getPanoramaControl();
            if (panoramaControl != null) {
                panoramaControl.glTransformLocate(locateX);
            }
        }
    }
}
