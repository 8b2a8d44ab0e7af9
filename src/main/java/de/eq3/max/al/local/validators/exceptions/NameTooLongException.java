/*
 * Thrown for a name longer than the configured maximum, while a name of exactly that length
 * passes. The constructors default the message to "name too long" and the cause to null.
 */
package de.eq3.max.al.local.validators.exceptions;

public class NameTooLongException extends LocalValidationException {
	private static final long serialVersionUID = -7001593541717427637L;

	public NameTooLongException() {
		this("name too long", null);
	}

	public NameTooLongException(final String message) {
		this(message, null);
	}

	public NameTooLongException(final Exception cause) {
		this("name too long", cause);
	}

	public NameTooLongException(final String message, final Exception cause) {
		super(message, cause);
	}
}
