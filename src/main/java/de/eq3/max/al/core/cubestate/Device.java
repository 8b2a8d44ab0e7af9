/*
 * Immutable record of one device read from the cube's metadata; MaxCubeState builds one per device
 * entry and also adds it to the devices of the room whose id matches roomId.
 */
package de.eq3.max.al.core.cubestate;

/**
 * A device as the cube's metadata lists it.
 */
public class Device implements IDevice {

	private final DeviceType deviceType;
	private final int radioAddress;
	private final String serialNumber;
	private final String name;
	/**
	 * Room id as read from the metadata; a value that matches no room leaves the device only in
	 * the house's device list.
	 */
	private final int roomId;

	public Device(DeviceType deviceType, int radioAddress, String serialNumber, String name, int roomId) {
		this.deviceType = deviceType;
		this.radioAddress = radioAddress;
		this.serialNumber = serialNumber;
		this.name = name;
		this.roomId = roomId;
	}

	@Override
	public DeviceType getDeviceType() {
		return this.deviceType;
	}

	@Override
	public int getRadioAddress() {
		return this.radioAddress;
	}

	@Override
	public String getSerialNumber() {
		return this.serialNumber;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getRoomId() {
		return this.roomId;
	}
}
