package de.eq3.max.al.local.finder;

/**
 * A local network interface and its first IPv4 address.
 */
public class NetworkInfo {

	/**
	 * Null until setIP is called.
	 */
	private String ip;

	private String networkInterfaceName;

	public String getIP() {
		return this.ip;
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public String getNetworkInterfaceName() {
		return this.networkInterfaceName;
	}

	public void setNetworkInterfaceName(String networkInterfaceName) {
		this.networkInterfaceName = networkInterfaceName;
	}
}
