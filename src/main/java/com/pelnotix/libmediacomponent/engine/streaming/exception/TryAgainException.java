/*
 * Checked exception that a frame read throws when nothing is ready; its message never changes.
 */
package com.pelnotix.libmediacomponent.engine.streaming.exception;

/**
 * No frame is ready yet; ask again.
 */
public class TryAgainException extends Exception {
    public TryAgainException() {
        super("no frame ready, try again");
    }
}
