/*
 * Validation failure raised when a room already holds as many devices of one type as allowed. An
 * equal count fails, so one wall thermostat blocks a second.
 */
package de.eq3.max.al.local.validators.exceptions;

import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IRoom;

public class MaximumNoOfDevicesWithThisTypeInRoomException extends LocalValidationException {
	private static final long serialVersionUID = 6184912601307224404L;

	/**
	 * This reads room's name, so room must be non-null. A missing room counts 0 devices, and 0 is
	 * below every limit, so the validator never reaches this constructor with null.
	 */
	public MaximumNoOfDevicesWithThisTypeInRoomException(DeviceType deviceType, IRoom room) {
		this("maximum number of devices with type " + deviceType.toString() + " in room " + room.getName(), null);
	}

	public MaximumNoOfDevicesWithThisTypeInRoomException(final String message) {
		this(message, null);
	}

	public MaximumNoOfDevicesWithThisTypeInRoomException(final Exception cause) {
		this("maximum number of devices with this type in a room", cause);
	}

	public MaximumNoOfDevicesWithThisTypeInRoomException(final String message, final Exception cause) {
		super(message, cause);
	}
}
