/*
 * Common base of this package's cube errors. It is unchecked, because
 * CubeConnectionCommand.addToQueue throws a subtype without a throws clause.
 */
package de.eq3.max.il.local;

import de.eq3.max.al.core.ApplicationException;

public abstract class CubeException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	public CubeException() {
		super();
	}

	public CubeException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public CubeException(String msg) {
		super(msg);
	}
	
	public CubeException(Throwable cause) {
		super(cause);
	}

}
