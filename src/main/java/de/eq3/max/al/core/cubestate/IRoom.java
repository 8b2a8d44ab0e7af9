/*
 * Read-only view of a room; in Room, getDevices holds the devices whose room id equals getId.
 */
package de.eq3.max.al.core.cubestate;

import java.util.List;

public interface IRoom {

	int getId();

	String getName();

	int getGroupAddress();

	List<IDevice> getDevices();
}
