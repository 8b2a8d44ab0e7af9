package de.eq3.max.al.core.cubestate;

import java.util.Date;

/**
 * The cube's identity, clock and house, as read from the raw state of a connection.
 */
public interface IMaxCubeState extends IHouse {

	/**
	 * Until this is called, MaxCubeState's getters return null or 0.
	 */
	void setRawState(IRawCubeState rawState);

	String getSerialNumber();

	int getRfAddress();

	int getFirmwareVersion();

	Date getCubeDate();

	String getDeviceAppUrl();

	void setDeviceAppUrl(String deviceAppUrl);
}
