/*
 * Holds one state, END, which marks that file playback has finished.
 */
package com.pelnotix.libmediacomponent.engine.streaming.type;

/**
 * Playback state of a file stream.
 */
public enum PlayState {
    END
}
