package de.eq3.max.al.core.cubestate;

import java.util.List;

/**
 * MaxCubeStateFactory ignores a trailing part shorter than one record.
 */
public interface IMaxCubeStateFactory {

	/**
	 * Reads the body of an "N:" line: Base64 of 14-byte records, each type, address (3) and
	 * serial (10).
	 */
	List<INewDevice> parseNewDevices(String newDevices);
}
