/*
 * Thrown by ConfigureDeviceValidator when none of the cube state holder's new devices has the
 * given radio address. The constructors default the message to "invalid device radio address" and
 * the cause to null.
 */
package de.eq3.max.al.local.validators.exceptions;

public class InvalidDeviceRadioAddressException extends LocalValidationException {
	private static final long serialVersionUID = -5289167921093731594L;

	public InvalidDeviceRadioAddressException() {
		this("invalid device radio address", null);
	}

	public InvalidDeviceRadioAddressException(final String message) {
		this(message, null);
	}

	public InvalidDeviceRadioAddressException(final Exception cause) {
		this("invalid device radio address", cause);
	}

	public InvalidDeviceRadioAddressException(final String message, final Exception cause) {
		super(message, cause);
	}
}
