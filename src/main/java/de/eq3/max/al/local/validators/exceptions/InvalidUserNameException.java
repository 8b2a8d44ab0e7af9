/*
 * Thrown by RemoteCredentialsValidator when a non-empty user name contains CR, LF or a comma. The
 * constructors default the message to "invalid user name" and the cause to null.
 */
package de.eq3.max.al.local.validators.exceptions;

public class InvalidUserNameException extends LocalValidationException {
	private static final long serialVersionUID = 3170598219751314947L;

	public InvalidUserNameException() {
		this("invalid user name", null);
	}

	public InvalidUserNameException(final String message) {
		this(message, null);
	}

	public InvalidUserNameException(final Exception cause) {
		this("invalid user name", cause);
	}

	public InvalidUserNameException(final String message, final Exception cause) {
		super(message, cause);
	}
}
