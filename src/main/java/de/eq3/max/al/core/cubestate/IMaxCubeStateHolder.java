package de.eq3.max.al.core.cubestate;

import java.util.List;

/**
 * The cube state and the new devices the program works with.
 */
public interface IMaxCubeStateHolder {

	IMaxCubeState getMaxCubeState();

	void setMaxCubeState(IMaxCubeState maxCubeState);

	List<INewDevice> getNewDevices();

	void setNewDevices(List<INewDevice> newDevices);

	/**
	 * Swaps in a new empty list; a list fetched earlier keeps its entries.
	 */
	void resetNewDevicesList();
}
