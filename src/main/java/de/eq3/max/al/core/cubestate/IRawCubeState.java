package de.eq3.max.al.core.cubestate;

/**
 * The lines the cube sends after a connect, stored as they arrive.
 */
public interface IRawCubeState {

	/**
	 * The comma-separated hello line that MaxCubeState.setRawState splits.
	 */
	void setHeader(String header);

	String getHeader();

	/**
	 * Stores part index of count parts of the metadata's Base64 text.
	 */
	void setMetaData(int index, int count, byte[] data);

	/**
	 * The parts received so far, joined in index order.
	 */
	String getMetaData();

	/**
	 * In RawCubeState a later call for the same address replaces the configuration.
	 */
	void setDeviceConfiguration(int radioAddress, String configuration);

	void setDeviceList(String deviceList);
}
