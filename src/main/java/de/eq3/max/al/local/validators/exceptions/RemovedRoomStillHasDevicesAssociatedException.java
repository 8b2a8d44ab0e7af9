/*
 * Validation failure for removing a room that still has devices. Every constructor chains to the
 * message-and-cause one, which defaults the message to the devices-still-associated text and the
 * cause to null.
 */
package de.eq3.max.al.local.validators.exceptions;

public class RemovedRoomStillHasDevicesAssociatedException extends LocalValidationException {
	private static final long serialVersionUID = 6184912601307224404L;

	public RemovedRoomStillHasDevicesAssociatedException() {
		this("there are still devices associated to the room that should be removed", null);
	}

	public RemovedRoomStillHasDevicesAssociatedException(final String message) {
		this(message, null);
	}

	public RemovedRoomStillHasDevicesAssociatedException(final Exception cause) {
		this("there are still devices associated to the room that should be removed", cause);
	}

	public RemovedRoomStillHasDevicesAssociatedException(final String message, final Exception cause) {
		super(message, cause);
	}
}
