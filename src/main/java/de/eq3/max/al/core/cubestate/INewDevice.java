package de.eq3.max.al.core.cubestate;

/**
 * A device the cube found in inclusion mode.
 */
public interface INewDevice {

	/**
	 * The 3-byte address from the "N:" record.
	 */
	int getRadioAddress();

	DeviceType getDeviceType();

	String getSerialNumber();
}
