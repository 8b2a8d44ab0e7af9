package de.eq3.max.al.core.radiogram;

/**
 * A radiogram the cube sends to a device: the command's op code (e.g. "s:") and its payload.
 */
public interface IDeviceRadiogram {

	String getOpCode();

	/**
	 * The command's data, without its op code.
	 */
	byte[] getPayload();
}
