/*
 * Single-callback interface that loadMedia's caller passes in and that fires once the asynchronous
 * prepare finishes.
 */
package com.pelnotix.libmediacomponent.components.media.audio;

/**
 * Told when the player has prepared its media.
 */
public interface OnPrepareCompletedListener {
    void onComplete();
}
