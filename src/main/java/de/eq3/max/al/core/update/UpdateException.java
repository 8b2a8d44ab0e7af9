package de.eq3.max.al.core.update;

import de.eq3.max.al.core.ApplicationException;

/**
 * Base of the errors that end a firmware update.
 */
public class UpdateException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked like its base, so a method that throws it needs no throws clause.
	 */
	public UpdateException(String message) {
		super(message);
	}

	public UpdateException(Throwable cause) {
		super(cause);
	}

	public UpdateException(String message, Throwable cause) {
		super(message, cause);
	}
}
