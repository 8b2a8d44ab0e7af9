/*
 * Validation failure for a room name already in use. The constructors chain to the
 * message-and-cause one, which defaults the message to "room name already exists" and the cause to
 * null.
 */
package de.eq3.max.al.local.validators.exceptions;

public class RoomNameAlreadyExistsException extends LocalValidationException {
	private static final long serialVersionUID = 6184912601307224404L;

	public RoomNameAlreadyExistsException() {
		this("room name already exists", null);
	}

	public RoomNameAlreadyExistsException(final String message) {
		this(message, null);
	}

	public RoomNameAlreadyExistsException(final Exception cause) {
		this("room name already exists", cause);
	}

	public RoomNameAlreadyExistsException(final String message, final Exception cause) {
		super(message, cause);
	}
}
