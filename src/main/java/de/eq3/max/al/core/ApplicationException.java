package de.eq3.max.al.core;

/**
 * Base of the application's own errors; unchecked, so commands and services throw it without a
 * throws clause.
 */
public class ApplicationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ApplicationException() {
		super();
	}

	public ApplicationException(String message) {
		super(message);
	}

	/**
	 * The message becomes the cause's toString, as RuntimeException gives it.
	 */
	public ApplicationException(Throwable cause) {
		super(cause);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
