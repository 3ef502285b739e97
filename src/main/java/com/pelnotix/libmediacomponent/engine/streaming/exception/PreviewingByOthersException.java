/*
 * A checked exception carrying an optional message and no extra state.
 */
package com.pelnotix.libmediacomponent.engine.streaming.exception;

public class PreviewingByOthersException extends Exception {

	private static final long	serialVersionUID	= 1L;

	public PreviewingByOthersException() {
	}

	public PreviewingByOthersException(String msg) {
		super(msg);
	}

}
