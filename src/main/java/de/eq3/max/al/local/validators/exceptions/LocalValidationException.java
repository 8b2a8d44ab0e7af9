/*
 * Abstract base of the local validation exceptions and itself a ValidationException. The
 * no-argument and cause-only constructors use "LocalValidationException" as the message, and every
 * constructor ends in the message-and-cause one.
 */
package de.eq3.max.al.local.validators.exceptions;

import de.eq3.max.al.core.ValidationException;

public abstract class LocalValidationException extends ValidationException {
	private static final long serialVersionUID = -3282186473145452253L;

	public LocalValidationException() {
		this("LocalValidationException", null);
	}

	public LocalValidationException(final String message) {
		this(message, null);
	}

	public LocalValidationException(final Exception cause) {
		this("LocalValidationException", cause);
	}

	public LocalValidationException(final String message, final Exception cause) {
		super(message, cause);
	}
}
