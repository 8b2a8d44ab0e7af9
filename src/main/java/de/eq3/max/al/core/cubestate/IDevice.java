/*
 * Read-only view of a device: its type, 3-byte radio address, serial, name and room id.
 */
package de.eq3.max.al.core.cubestate;

public interface IDevice {

	DeviceType getDeviceType();

	int getRadioAddress();

	String getSerialNumber();

	String getName();

	int getRoomId();
}
