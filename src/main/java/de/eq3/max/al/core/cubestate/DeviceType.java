package de.eq3.max.al.core.cubestate;

/**
 * Kinds of device; the ordinal is the type byte on the wire.
 */
public enum DeviceType {
	/**
	 * Reordering these changes how every type byte is read.
	 */
	Cube, HeatingThermostat, HeatingThermostatPlus, WallMountedThermostat, ShutterContact, PushButton
}
