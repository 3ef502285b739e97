/*
 * One callback for loading-state changes; the value arrives untyped, so a receiver casts it to
 * Boolean.
 */
package com.pelnotix.libmediacomponent.engine;

/**
 * Told of the stream's loading state: true while no frame has come for a while, false once frames
 * are shown.
 */
public interface ICameraObserver {
    void notify(Object value);
}
