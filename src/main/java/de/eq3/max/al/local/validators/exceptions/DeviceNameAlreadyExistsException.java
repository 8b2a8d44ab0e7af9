/*
 * Validation failure for a device name already in use, matched ignoring case by
 * ConfigureDeviceValidator. Every constructor chains to the message-and-cause one, which defaults
 * the message to "device name already exists" and the cause to null.
 */
package de.eq3.max.al.local.validators.exceptions;

public class DeviceNameAlreadyExistsException extends LocalValidationException {
	private static final long serialVersionUID = 6184912601307224404L;

	public DeviceNameAlreadyExistsException() {
		this("device name already exists", null);
	}

	public DeviceNameAlreadyExistsException(final String message) {
		this(message, null);
	}

	public DeviceNameAlreadyExistsException(final Exception cause) {
		this("device name already exists", cause);
	}

	public DeviceNameAlreadyExistsException(final String message, final Exception cause) {
		super(message, cause);
	}
}
