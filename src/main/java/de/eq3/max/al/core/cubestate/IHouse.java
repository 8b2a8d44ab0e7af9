package de.eq3.max.al.core.cubestate;

import java.util.List;

/**
 * The rooms of a house and every device in it.
 */
public interface IHouse {

	List<IRoom> getRooms();

	/**
	 * Also holds devices whose room id matches no room.
	 */
	List<IDevice> getDevices();
}
