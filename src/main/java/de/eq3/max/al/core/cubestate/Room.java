package de.eq3.max.al.core.cubestate;

import java.util.ArrayList;
import java.util.List;

/**
 * A room as the cube's metadata lists it, with the devices placed in it.
 */
public class Room implements IRoom {

	private final int id;
	private final String name;
	private final int groupAddress;
	/**
	 * Filled by MaxCubeState after construction; getDevices returns this list itself.
	 */
	private final List<IDevice> devices = new ArrayList<IDevice>();

	public Room(int id, String name, int groupAddress) {
		this.id = id;
		this.name = name;
		this.groupAddress = groupAddress;
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getGroupAddress() {
		return this.groupAddress;
	}

	@Override
	public List<IDevice> getDevices() {
		return this.devices;
	}
}
