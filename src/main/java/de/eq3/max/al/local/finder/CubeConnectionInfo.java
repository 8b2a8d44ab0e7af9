package de.eq3.max.al.local.finder;

import java.net.InetAddress;

/**
 * Describes one Cube found by discovery; identity is the serial number alone, so the same Cube
 * seen on several interfaces or addresses counts once in a set.
 */
public class CubeConnectionInfo {

	private final String serialNumber;

	private final InetAddress address;

	private final int firmwareVersion;

	/**
	 * Mutable, unlike the identity fields, so it may change after the object sits in a set.
	 */
	private boolean inBootLoader;
	
	private String networkInterfaceName;

	public CubeConnectionInfo(final String serialNumber, final int firmwareVersion, final InetAddress address, final boolean inBootLoader, final String networkInterfaceName) {
		this.serialNumber = serialNumber;
		this.firmwareVersion = firmwareVersion;
		this.address = address;
		this.inBootLoader = inBootLoader;
		this.networkInterfaceName = networkInterfaceName;
	}

	public int getFirmwareVersion() {
		return this.firmwareVersion;
	}

	public InetAddress getAddress() {
		return this.address;
	}

	@Override
	public String toString() {
		return "CubeConnectionInfo [firmwareVersion=" + this.firmwareVersion + ", address=" + this.address + "]";
	}

	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return this.serialNumber;
	}

	/**
	 * Compare this Object with another one
	 */
	@Override
	public boolean equals(Object other) {
		// Return true if the objects are identical.
		// (This is just an optimization, not required for correctness.)
		if (other == this) {
			return true;
		}

		if (other instanceof CubeConnectionInfo) {
			CubeConnectionInfo cci = (CubeConnectionInfo) other;
			// Only the serial number is compared; a null serial number throws here and in
			// hashCode.
			return serialNumber.equals(cci.serialNumber);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Must stay consistent with equals, which uses only the serial number.
		return serialNumber.hashCode();
	}

	/**
	 * Return True if device is in bootloader mode
	 */
	public boolean isInBootLoader() {
		return inBootLoader;
	}

	/**
	 * Set device bootloader status
	 * 
	 * @param inBootLoader
	 */
	public void setInBootLoader(boolean inBootLoader) {
		this.inBootLoader = inBootLoader;
	}

	public String getNetworkInterfaceName() {
		return this.networkInterfaceName;
	}
	
	public void setNetworkInterfaceName(String networkInterfaceName) {
		this.networkInterfaceName = networkInterfaceName;
	}

}
