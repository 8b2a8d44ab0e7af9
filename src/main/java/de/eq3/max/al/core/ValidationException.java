package de.eq3.max.al.core;

/**
 * Base of the errors raised when an argument is not accepted.
 */
public class ValidationException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	/**
	 * Subclasses must pass both a message and a cause.
	 */
	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
