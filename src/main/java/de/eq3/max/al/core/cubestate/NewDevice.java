/*
 * Immutable record of one device from an "N:" line, built by MaxCubeStateFactory from one 14-byte
 * record of type, address and serial.
 */
package de.eq3.max.al.core.cubestate;

public class NewDevice implements INewDevice {

	private final int radioAddress;
	private final DeviceType deviceType;
	private final String serialNumber;

	public NewDevice(int radioAddress, DeviceType deviceType, String serialNumber) {
		this.radioAddress = radioAddress;
		this.deviceType = deviceType;
		this.serialNumber = serialNumber;
	}

	@Override
	public int getRadioAddress() {
		return this.radioAddress;
	}

	@Override
	public DeviceType getDeviceType() {
		return this.deviceType;
	}

	@Override
	public String getSerialNumber() {
		return this.serialNumber;
	}
}
