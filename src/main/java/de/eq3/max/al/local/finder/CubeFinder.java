package de.eq3.max.al.local.finder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class CubeFinder {
	/**
	 * Cubes in bootloader mode are identified by this strings from the Cube
	 * Hello Protocol
	 */
	private final static String MAX_BOOTLOADER = "eQ3MaxBl";

	/**
	 * This signature of a UDP Multicast Cube HELLO reply can be matched to any
	 * cube available on the network, when in application or bootloader mode Cubes in
	 * bootloader mode are identified by MAX_BOOTLOADER
	 */
	private final static Pattern MaxSignature = Pattern.compile("^eQ3Max(Ap|Bl)");
	/**
	 * default multicast address to listen on for Cube Hello messages
	 */
	private final static String DEFAULT_ADDRESS = "224.0.0.1";
	/**
	 * Broadcast address for Hello messages
	 */
	private final static String BROADCAST_ADDRESS = "255.255.255.255";
	/**
	 * Max port to listen for UDP Multicast Cube Hello messages
	 */
	private final static int DEFAULT_PORT = 23272;
	/**
	 * Number of times a Hello message is resent after the first send
	 */
	private final static int RESEND_COUNT = 2;
	/**
	 * Milliseconds to wait before sending a resent.
	 */
	private final static int RESEND_WAIT_TIME = 50;

	/**
	 * Multicast message Time To Live (TTL)
	 */
	private final static int TTL = 5;

	private final InetAddress groupAddress;

	private final InetAddress broadcastAddress;

	private final int port;

	private final MulticastSocket socket;

	/**
	 * All Cubes found so far
	 */
	private Set<CubeConnectionInfo> cubes;

	/**
	 * Time in milliseconds to listen for Hello replies
	 */
	final private int waitTime;
	/**
	 * Name of network interface.
	 * Default value - ANY interface
	 */
	private String networkInterfaceName = "ANY";

	private CubeFinder(InetAddress groupAddress, int port, int waitTime) throws IOException {
		this.groupAddress = groupAddress;
		this.broadcastAddress = InetAddress.getByName(BROADCAST_ADDRESS);
		this.port = port;

		this.socket = new MulticastSocket(port);
		this.socket.setBroadcast(true);
		this.socket.setTimeToLive(CubeFinder.TTL);
		this.cubes = new HashSet<>();
		this.waitTime = waitTime;

	}

	/**
	 * Sends a Max Cube Hello Message to the broadcast and multicast addresses
	 */
	public void sendHello() throws IOException {
		final byte[] helloMsg = "eQ3Max*\u0000**********I".getBytes();
		// send Hello Message to broadcast address
		this.send(helloMsg, this.broadcastAddress);
		// send Hello Message to multicast group
		this.send(helloMsg, this.groupAddress);
	}

	public void receive() throws IOException {
		boolean listening = true;
		for (int iterate = 0; iterate < 4; iterate++) {
			if (listening) {
				/**
				 * the start time
				 */
				final long startTime = System.currentTimeMillis();
				/**
				 * the current time
				 */
				long currentTime = System.currentTimeMillis();
				while ((currentTime - startTime) < this.waitTime) {
					try {
						this.socket.setSoTimeout(800);
						this.receiveCubeConnectionInfo();
						/**
						 * reset current time to now
						 */
						currentTime = System.currentTimeMillis();
					} catch (SocketTimeoutException ste) {
						listening = true;
					}

				}
				listening = false;

					System.out.println("--> listened to socket for " + (currentTime - startTime)/1000 + "s");
			}
		}
		this.socket.close();
	}
	private void changeInterface(NetworkInterface netint) {
	       SocketAddress sockaddr = new InetSocketAddress (this.groupAddress,this.port);  
	               
	        try {
				socket.joinGroup(sockaddr, netint);
		        socket.setNetworkInterface(netint);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	private void receiveCubeConnectionInfo() throws IOException {
		try {
			final DatagramPacket packet = new DatagramPacket(new byte[128], 128, this.groupAddress, this.port);
				this.socket.receive(packet);
			final byte[] data = packet.getData();
			/**
			 * get out the Signature line as string
			 */
			final String signature = new String(data, 0, 8);
			/**
			 * if the device signature matches any Max device
			 */
			if (CubeFinder.MaxSignature.matcher(signature).matches()) {
				/**
				 * get out serial number as string
				 */
				final String serialNumber = new String(data, 8, 10);
				/**
				 * get firmware version as int (byte 24 & 25)
				 */
				final int firmwareVersion = readInt(data, 24, 2);
				/**
				 * Is the device in BootLoader mode
				 */
				final boolean InBootLoader = signature.equals(MAX_BOOTLOADER);
				this.cubes.add(new CubeConnectionInfo(serialNumber, firmwareVersion, packet.getAddress(), InBootLoader, this.networkInterfaceName));
			}
		} catch (SocketTimeoutException e) {
			/**
			 * timeout. nothing to do
			 */
		}
	}

	private int readInt(final byte[] data, final int offset, final int len) {
		int value = 0;
		for (int i = offset; i < offset + len; i++) {
			value <<= 8;
			value |= data[i] & 0xFF;
		}
		return value;
	}

	public static Set<CubeConnectionInfo> listCubes(int waitTime) throws IOException {
		InetAddress groupAddress = InetAddress.getByName(DEFAULT_ADDRESS);
		return listCubes(groupAddress, DEFAULT_PORT, waitTime);
	}	
	
	public static Set<CubeConnectionInfo> listCubes(InetAddress groupAddress, int portNumber, int waitTime) throws IOException {
		final Set<CubeConnectionInfo> cubeList = new HashSet<>();
		System.out.println("--> bind multicast address to each active network interface available\n");
		List<NetworkInfo> networkInfo = NetworkIPAddresses.getNetworkInformation();
		/**
		 * loop over network interfaces
		 */
		for (NetworkInfo netInfo : networkInfo) {
	        NetworkInterface netint = NetworkInterface.getByName(netInfo.getNetworkInterfaceName());        
	        displayInterfaceInformation(netint);
			final CubeFinder cubeFinder = new CubeFinder(groupAddress, portNumber, waitTime);
			cubeFinder.networkInterfaceName  = netint.getName();
			cubeFinder.changeInterface(netint);
			try {
				cubeFinder.sendHello();
				cubeFinder.receive();
			} finally {
				cubeFinder.socket.close();
			}
			if (cubeFinder.cubes.size() > 0) {
				System.out.println("--> " + cubeFinder.cubes.size() + " LAN Gateways total");
				for (CubeConnectionInfo cci : cubeFinder.cubes) {
					cubeList.add(cci);
				}
			}
		}
		return cubeList;
	}
	public  static void main(final String args[]) throws IOException {

		/**
		 * get set of available cubes on a 3 second time interval
		 */
		for (CubeConnectionInfo info : CubeFinder.listCubes(3000)) {
			String maintenance = info.isInBootLoader() ? ":BootLoader" : ""; 
			System.out.println(String.format("[%d%s] %s - %s (%s)", 
					info.getFirmwareVersion(), maintenance, info.getSerialNumber(), info.getAddress().getHostAddress(),info.getNetworkInterfaceName()));
		}
		}
	private static int displayInterfaceInformation(NetworkInterface netint) throws SocketException 
	{
		System.out.printf("trying "+netint.getDisplayName()+" (" + netint.getName() + ") ");
		Enumeration<InetAddress> inetAddresses = netint.getInetAddresses();
		// the enumeration can only be walked once
		List<InetAddress> inetAddressList = Collections.list(inetAddresses);
		int nInetAddresses=0;
		if (inetAddressList.size() > 0) {
		    for (InetAddress inetAddress : inetAddressList) {
		           System.out.printf("InetAddress: %s\n", inetAddress);
		           nInetAddresses++;
		     }
		} else {
		    System.out.printf("InetAddress: network interface not connected");			
		}
		System.out.printf("\n");
		return nInetAddresses;
	}

	/**
	 * Send message to destination and resend it
	 * @param helloMsg byte[] message to be sent
	 * @param destination internet address to send to
	 */

	private void send(final byte[] helloMsg, final InetAddress destination) {
		try {
			final DatagramPacket packet = new DatagramPacket(helloMsg, helloMsg.length, destination, this.port);
			this.socket.send(packet);
			// resend the message
			for (int i=0; i < RESEND_COUNT; i++) {
				try {
					Thread.sleep(RESEND_WAIT_TIME);
				}
				catch (Exception e) {
					// sleep was interrupted, ignore it
				}
				this.socket.send(packet);
			}
		} catch (Exception ex) {
			// ignore send failures
		}
	}	
}
