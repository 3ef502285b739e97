/*
 * Single-method callback that fires once per rendered frame with that frame's timestamp.
 */
package com.pelnotix.libmediacomponent.engine.listener;

/**
 * Told the presentation time, in seconds, of each frame rendered.
 */
public interface FramePtsChangedListener {
    void onFramePtsChanged(double pts);
}
