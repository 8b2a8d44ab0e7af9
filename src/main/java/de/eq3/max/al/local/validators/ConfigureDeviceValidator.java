package de.eq3.max.al.local.validators;

import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IHouse;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.INewDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.local.core.ILocalConfiguration;
import de.eq3.max.al.local.validators.exceptions.DeviceNameAlreadyExistsException;
import de.eq3.max.al.local.validators.exceptions.InvalidDeviceRadioAddressException;
import de.eq3.max.al.local.validators.exceptions.MaximumNoOfDevicesWithThisTypeInRoomException;
import de.eq3.max.al.local.validators.exceptions.NameIsNullException;
import de.eq3.max.al.local.validators.exceptions.NameTooLongException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Checks the conditions for configuring a device: unique device name, known new device, maximum number of devices of
 * a type in a room and name lengths.
 */
@Component("configureDeviceValidator")
public class ConfigureDeviceValidator implements IConfigureDeviceValidator {
	@Autowired
	@Qualifier("localConfiguration")
	private ILocalConfiguration localConfiguration;

	@Autowired
	@Qualifier("cubeStateHolder")
	private IMaxCubeStateHolder cubeStateHolder;

	public void setConfiguration(final ILocalConfiguration configuration) {
		this.localConfiguration = configuration;
	}

	public void setCubeStateHolder(final IMaxCubeStateHolder cubeStateHolder) {
		this.cubeStateHolder = cubeStateHolder;
	}

	/**
	 * Validates the addition of the device against the given house.
	 * 
	 * @param deviceRadioAddress radio address of the device
	 * @param deviceName name of the device
	 * @param newHouse actually state at the moment
	 */
	public void validate(final int deviceRadioAddress, final String deviceName, final IHouse newHouse) {
		// Name checks run before the new-device lookup, so a duplicate name is reported even for
		// an unknown radio address.
		this.validate(deviceName, newHouse);

		this.assertExistingNewDevice(deviceRadioAddress);
	}

	/**
	 * Validates that the device name is not used in the house yet and is not too long.
	 * 
	 * @param deviceName name of the device
	 * @param newHouse actually state at the moment
	 */
	public void validate(final String deviceName, final IHouse newHouse) {
		// The name comparison ignores case, so "Kitchen" and "kitchen" count as the same name.
		final IDevice existingDevice = getDeviceByName(newHouse, deviceName);
		if (existingDevice != null) {
			throw new DeviceNameAlreadyExistsException();
		}

		this.assertNameLength(deviceName);
	}

	/**
	 * Validates the addition of the device, including the check for an existing new device.
	 * 
	 * @param deviceRadioAddress
	 * @param deviceName
	 * @param roomName
	 */
	public void validate(int deviceRadioAddress, String deviceName, String roomName) {
		this.validate(deviceRadioAddress, deviceName, roomName, true);
	}

	/**
	 * With checkNewDevice false, an address that is not among the new devices passes and skips the
	 * per-room type limit.
	 */
	public void validate(int deviceRadioAddress, String deviceName, String roomName, boolean checkNewDevice) {
		// The uniqueness check covers only the named room. If no room matches, the name is not
		// checked at all.
		this.assertUniqueDeviceName(deviceName, roomName);

		if (checkNewDevice)
			this.assertExistingNewDevice(deviceRadioAddress);

		// Can be empty when it is an existing device
		INewDevice newDevice = this.getNewDevice(deviceRadioAddress);
		if (newDevice != null)
			this.assertConstraintDeviceTypeRoom(newDevice.getDeviceType(), roomName);

		// The device name length is checked only after the uniqueness check. A null device name
		// fails in the name comparison before NameIsNullException can be thrown.
		this.assertNameLength(deviceName);
		// A null room name never matches a room and only fails here with NameIsNullException.
		this.assertNameLength(roomName);
	}

	/**
	 * Confirms that a configured device matching to a room is allowed by device type. No more than 8 HeatingThermostats,
	 * no more than 8 ShutterContacts, no more than 1 WallMountedThermostat and no more than 50 of any other type
	 * 
	 * @param type
	 * @param roomName
	 */
	private void assertConstraintDeviceTypeRoom(final DeviceType type, final String roomName) {
		// Default limit for all other device types
		int allowedDevicesOfType = 50;

		// Both thermostat variants share the limit of 8 but are counted by exact type only.
		if (type == DeviceType.HeatingThermostat || type == DeviceType.HeatingThermostatPlus) {
			allowedDevicesOfType = 8;
		} else if (type == DeviceType.WallMountedThermostat) {
			allowedDevicesOfType = 1;
		} else if (type == DeviceType.ShutterContact) {
			allowedDevicesOfType = 8;
		}

		// Actual number of devices matching to the room and device type
		int actual = 0;

		// With an unknown room the count stays 0, so the limit is never reached and the exception
		// gets a null room.
		IRoom room = this.getRoom(roomName);
		if ((room != null) && (room.getDevices() != null))
			for (IDevice device : room.getDevices()) {
				if (device.getDeviceType() == type)
					actual++;
			}

		// The limit is reached at or above it. For example, 1 wall thermostat already present
		// blocks a second one.
		if (actual >= allowedDevicesOfType)
			throw new MaximumNoOfDevicesWithThisTypeInRoomException(type, room);
	}

	/**
	 * Assures that the device did not already exist with the same name
	 * 
	 * @param deviceName
	 * @param roomName
	 */
	private void assertUniqueDeviceName(final String deviceName, final String roomName) {
		IRoom room = getRoom(roomName);
		if (room != null) {
			IDevice existingDevice = getDeviceByName(room, deviceName);
			if (existingDevice != null)
				throw new DeviceNameAlreadyExistsException();
		}
	}

	private IRoom getRoom(final String roomName) {
		// Room names are matched ignoring case. The first match wins.
		for (IRoom room : cubeStateHolder.getMaxCubeState().getRooms()) {
			if (room.getName().equalsIgnoreCase(roomName)) {
				return room;
			}
		}

		return null;
	}

	private IDevice getDeviceByName(final IHouse house, final String deviceName) {
		return getDeviceByName(house.getDevices(), deviceName);
	}

	private IDevice getDeviceByName(final IRoom room, final String deviceName) {
		return getDeviceByName(room.getDevices(), deviceName);
	}

	/**
	 * Linear scan of the list. Returns null when nothing matches or the list is empty.
	 */
	private IDevice getDeviceByName(final List<IDevice> devices, final String deviceName) {
		for (final IDevice device : devices) {
			if (device.getName().equalsIgnoreCase(deviceName)) {
				return device;
			}
		}

		return null;
	}

	/**
	 * The radio address must belong to one of the cube state holder's new devices.
	 */
	private void assertExistingNewDevice(int deviceRadioAddress) {
		if (this.getNewDevice(deviceRadioAddress) == null)
			throw new InvalidDeviceRadioAddressException();
	}

	private void assertNameLength(String name) {
		if (name == null)
			throw new NameIsNullException();

		// A name exactly at the configured maximum length is accepted.
		if (name.length() > this.localConfiguration.getMaxNameLength())
			throw new NameTooLongException();
	}

	private INewDevice getNewDevice(int radioAddress) {
		for (INewDevice newDevice : this.cubeStateHolder.getNewDevices()) {
			if (newDevice.getRadioAddress() == radioAddress)
				return newDevice;
		}

		return null;
	}

}
