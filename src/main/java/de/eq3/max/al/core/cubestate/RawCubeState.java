/*
 * Collects what a cube sends after connecting: the header, the metadata in numbered Base64 parts,
 * configurations by radio address and the device list, each stored as received.
 */
package de.eq3.max.al.core.cubestate;

import java.util.HashMap;
import java.util.Map;

public class RawCubeState implements IRawCubeState {

	private String header;
	private String[] metaData = new String[0];
	private final Map<Integer, String> deviceConfigurations = new HashMap<Integer, String>();
	private String deviceList;

	@Override
	public void setHeader(String header) {
		this.header = header;
	}

	@Override
	public String getHeader() {
		return this.header;
	}

	@Override
	public void setMetaData(int index, int count, byte[] data) {
		// A different count starts a new array and drops parts stored so far; with count 2, parts
		// 0 and 1 fill one array and getMetaData joins them in that order, skipping parts not yet
		// received.
		if (this.metaData.length != count) {
			this.metaData = new String[count];
		}
		this.metaData[index] = new String(data);
	}

	@Override
	public String getMetaData() {
		final StringBuilder result = new StringBuilder();
		for (String part : this.metaData) {
			if (part != null) {
				result.append(part);
			}
		}
		return result.toString();
	}

	@Override
	public void setDeviceConfiguration(int radioAddress, String configuration) {
		// A later configuration for the same address replaces the earlier one.
		this.deviceConfigurations.put(radioAddress, configuration);
	}

	@Override
	public void setDeviceList(String deviceList) {
		this.deviceList = deviceList;
	}
}
