/*
 * Thrown by ConfigureDeviceValidator before any length check when a name is null. The constructors
 * default the message to "name is null" and the cause to null.
 */
package de.eq3.max.al.local.validators.exceptions;

public class NameIsNullException extends LocalValidationException {
	private static final long serialVersionUID = -2634029524354781907L;

	public NameIsNullException() {
		this("name is null", null);
	}

	public NameIsNullException(final String message) {
		this(message, null);
	}

	public NameIsNullException(final Exception cause) {
		this("name is null", cause);
	}

	public NameIsNullException(final String message, final Exception cause) {
		super(message, cause);
	}
}
