/*
 * Thrown by RemoteCredentialsValidator when remote access is enabled but the user name is empty.
 * The constructors default the message to "user name expected" and the cause to null.
 */
package de.eq3.max.al.local.validators.exceptions;

public class NoUserNameException extends LocalValidationException {
	private static final long serialVersionUID = -5571515589155629209L;

	public NoUserNameException() {
		this("user name expected", null);
	}

	public NoUserNameException(final String message) {
		this(message, null);
	}

	public NoUserNameException(final Exception cause) {
		this("user name expected", cause);
	}

	public NoUserNameException(final String message, final Exception cause) {
		super(message, cause);
	}
}
