/*
 * Spring bean "cubeStateHolder" that shares the current cube state and the list of devices found
 * in inclusion mode; the state is null until it is set.
 */
package de.eq3.max.al.core.cubestate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("cubeStateHolder")
public class MaxCubeStateHolder implements IMaxCubeStateHolder {

	private IMaxCubeState maxCubeState;

	private List<INewDevice> newDevices = new ArrayList<INewDevice>();

	@Override
	public IMaxCubeState getMaxCubeState() {
		return this.maxCubeState;
	}

	@Override
	public void setMaxCubeState(IMaxCubeState maxCubeState) {
		this.maxCubeState = maxCubeState;
	}

	@Override
	public List<INewDevice> getNewDevices() {
		return this.newDevices;
	}

	@Override
	public void setNewDevices(List<INewDevice> newDevices) {
		this.newDevices = newDevices;
	}

	@Override
	public void resetNewDevicesList() {
		// Replaces the list instead of clearing it, so a list fetched earlier keeps its entries.
		this.newDevices = new ArrayList<INewDevice>();
	}
}
