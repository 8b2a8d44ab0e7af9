package de.eq3.max.al.local.validators;

import de.eq3.max.al.core.cubestate.IHouse;
import de.eq3.max.al.local.validators.exceptions.LocalValidationException;

/**
 * Validates device names, rooms and radio addresses before a device is configured. Failures are
 * reported through the specific LocalValidationException subclasses.
 */
public interface IConfigureDeviceValidator {

	/**
	 * Validates the addition of the device.
	 * 
	 * Checks the actual number of members with same type in the same room. Fields name and room name are watched for
	 * length. More specific is told by the exceptions.
	 * 
	 * @param deviceRadioAddress
	 * @param deviceName
	 * @param roomName
	 */
	public abstract void validate(final int deviceRadioAddress, final String deviceName, final String roomName) throws LocalValidationException;

	/**
	 * Validates the addition of the device. checkIfNewDevice decides whether the device has to exist as a new device.
	 * 
	 * Checks the actual number of members with same type in the same room. Fields name and room name are watched for
	 * length. More specific is told by the exceptions.
	 * 
	 * @param deviceRadioAddress
	 * @param deviceName
	 * @param roomName
	 * @param checkIfNewDevice
	 */
	public abstract void validate(final int deviceRadioAddress, final String deviceName, final String roomName, boolean checkIfNewDevice) throws LocalValidationException;

	/**
	 * Validates the addition of the device against the given house.
	 * 
	 * @param deviceRadioAddress
	 * @param deviceName
	 * @param newHouse
	 */
	public abstract void validate(final int deviceRadioAddress, final String deviceName, final IHouse newHouse) throws LocalValidationException;

	/**
	 * Validates the name of a device against the given house.
	 * 
	 * @param deviceName name of the device
	 * @param newHouse actually state at the moment
	 */
	public abstract void validate(final String deviceName, final IHouse newHouse);
}
