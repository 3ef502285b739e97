/*
 * Three touch states for the panorama, with no other state held.
 */
package com.pelnotix.libmediacomponent.components.media.type;

/**
 * What a touch on the panorama is doing.
 */
public enum TouchMode {
    NONE, DRAG, ZOOM
}
