/*
 * Collects one NetworkInfo for each interface that is up and not loopback, holding the interface
 * name and its first IPv4 address. Along the way it prints that address, the subnet masks and a
 * note when no hardware address is available. Interfaces with only IPv6 addresses, or with none,
 * are skipped. A SocketException while listing interfaces is printed, and null is returned in
 * place of a list.
 */
package de.eq3.max.al.local.finder;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/*
 * Get list of local network IP Adresses, less loopback addresses
 */
public class NetworkIPAddresses {

	/*
	 * Get list of local network IP addresses, less loopback address. Do not
	 * return any IPv6 addresses
	 */
	public static List<NetworkInfo> getNetworkInformation() {
		try {
			List<NetworkInfo> networkInfo = new ArrayList<NetworkInfo>();
			Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();

			while (ifaces.hasMoreElements()) {
				NetworkInterface ni = ifaces.nextElement();
				/*
				 * ignore loopback, network interfaces which are not connected
				 * or have no address
				 */
				if (ni.isUp() && !ni.isLoopback()) {
					// netInfo is created for each interface but only added once an IPv4 address is
					// found, so each interface gives at most one entry.
					NetworkInfo netInfo = new NetworkInfo();
					Enumeration<InetAddress> addrs = ni.getInetAddresses();
					if (addrs.hasMoreElements()) {
						/*
						 * only get the first IPv4 address
						 */
						boolean hasIpV4 = false;
						while (addrs.hasMoreElements()) {
							InetAddress ia = addrs.nextElement();
							/* ignore IPv6 addresses */
							if (ia instanceof Inet6Address) {
								continue;
							}
							/* get InetAddress from first IPv4 address only */
							hasIpV4 = true;
							netInfo.setIP(ia.getHostAddress());
							netInfo.setNetworkInterfaceName(ni.getName());
							networkInfo.add(netInfo);
							System.out.print(ni.getName() + " : " + ia.getHostAddress() + " : ");

							// Leaving after the first IPv4 address keeps an interface from being
							// listed twice.
							break;

						}
						if (hasIpV4) {
							List<InterfaceAddress> ifaddresses = ni.getInterfaceAddresses();
							Iterator<InterfaceAddress> iterator = ifaddresses.iterator();
							while (iterator.hasNext()) {
								InterfaceAddress interfaceAddress = iterator.next();
								int bitsSet = interfaceAddress.getNetworkPrefixLength();
								// A negative prefix length means none is known, so no mask is
								// printed for that address.
								if (bitsSet >= 0) {
									String subnetMaskReadable = "";
									int remainingBits = bitsSet;
									// The mask is built one octet at a time from the prefix
									// length, e.g. 20 gives 255 (20 left), 255 (12), 256-2^4=240
									// (4) and then 0 (-4), which is 255.255.240.0.
									for (int i = 0; i < 4; i++) {
										if (remainingBits >= 8) {
											subnetMaskReadable += 255;
										} else if (remainingBits > 0) {
											subnetMaskReadable += 256 - (int) Math.pow(2, 8 - remainingBits);
										} else {
											subnetMaskReadable += 0;
										}
										if (i < 3) {
											subnetMaskReadable += ".";
										}
										remainingBits = remainingBits - 8;
									}
									System.out.println("subnetMask " + subnetMaskReadable);
								}

							}

							byte[] mac = ni.getHardwareAddress();
							if (mac == null) {
								System.out.print("MAC= not available");
							}
							// Ends the console line begun with the interface name and address.
							System.out.println();
						}

					}
				}
			}
			return networkInfo;
		} catch (SocketException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void main(String[] args) {
		NetworkIPAddresses.getNetworkInformation();
	}
}
