/*
 * Thrown by RemoteCredentialsValidator when the user name and password are both non-empty while
 * remote access is disabled. The constructors default the message to "invalid arguments" and the
 * cause to null.
 */
package de.eq3.max.al.local.validators.exceptions;

public class InvalidArgumentsException extends LocalValidationException {
	private static final long serialVersionUID = -7932300368792619273L;

	public InvalidArgumentsException() {
		this("invalid arguments", null);
	}

	public InvalidArgumentsException(final String message) {
		this(message, null);
	}

	public InvalidArgumentsException(final Exception cause) {
		this("invalid arguments", cause);
	}

	public InvalidArgumentsException(final String message, final Exception cause) {
		super(message, cause);
	}
}
