package de.eq3.max.al.local.core;

import java.net.URL;

/**
 * The protocol values and service URLs the local layers work with.
 */
public interface ILocalConfiguration {

	/**
	 * LocalConfiguration gives the same port for every ip.
	 */
	int getConnectionPort(String ip);

	/**
	 * Milliseconds to wait for the cube's hello after connecting.
	 */
	int getConnectionConnectTimeout();

	/**
	 * Milliseconds a read from a connected cube may block; above the inclusion-mode timeout.
	 */
	int getConnectionSocketTimeout();

	int getConnectionCommandQueueCapacity();

	int getLeastCompatibleFirmwareVersion();

	int getLatestCubeFirmwareVersion();

	/**
	 * The socket timeout is derived from this value.
	 */
	int getInclusionModeTimeoutSeconds();

	int getMetadataBlockSize();

	/**
	 * Milliseconds a connection may stay idle before a keep-alive is sent.
	 */
	long getCubeIdleTimeout();

	/**
	 * Checked limit for names.
	 */
	int getMaxNameLength();

	/**
	 * The cube's interval while remote access is off.
	 */
	int getInfiniteInterval();

	String getMaxSoftwareVersion();

	URL getMaxSoftwareUrl();

	boolean isLookupServiceEnabled();

	String getFallbackLookupUrl();

	URL getMaxRemoteUrl();
}
