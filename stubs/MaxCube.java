/*
 * Stand-in for the cube, the home-heating LAN gateway, for runs and tests on machines without one.
 * It is not the device's firmware: it keeps its state in memory and answers the program's commands.
 *
 *   java stubs/MaxCube.java [--serial KEQ0000001] [--address 0a0b0c] [--firmware 0113]
 *                           [--device type,address,serial]...
 *
 * TCP 62910: sends H:, M:, C: and L: on connect, then answers each command line (printed as "< line").
 * UDP 23272: answers the hello 'I', enters its bootloader on 'B', takes an image ('U', then 'W' frames
 * in order) and reboots into its application on 'R', printing what it took.
 * A --device is "in range": inclusion mode (n:) reports and pairs it.
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MaxCube {

	/** Shared with stubs/MaxPortal.java, which decrypts what the cube encrypts. */
	static final byte[] AES_KEY = "MaxStandInKey-16".getBytes(StandardCharsets.US_ASCII);
	static final String EMPTY_METADATA = Base64.getEncoder().encodeToString(new byte[] { 'V', 2, 0, 0 });
	static final int DUTY_CYCLE_PER_RADIOGRAM = 10;
	static final int DUTY_CYCLE_LIMIT = 100;
	static final int FREE_SLOTS = 0x32;
	static final int METADATA_CHUNK = 1900;

	record Device(int type, int address, String serial) {
		/** type, address (3), serial (10), as the N: records carry it */
		byte[] record() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(type);
			writeAddress(out, address);
			out.writeBytes(serial.getBytes(StandardCharsets.US_ASCII));
			return out.toByteArray();
		}
	}

	String serial = "KEQ0000001";
	int address = 0x0a0b0c;
	int firmware = 0x0113;
	final List<Device> inRange = new ArrayList<>();
	final Map<Integer, Device> paired = new LinkedHashMap<>();
	String metadata = EMPTY_METADATA;
	String url = "";
	String ntpServers = "";
	String interval = "";
	String timezone = "";
	String pushButtons = "";
	int dutyCycle = 0;
	boolean bootloader = false;
	final List<byte[]> image = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		MaxCube cube = new MaxCube();
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
				case "--serial" -> cube.serial = args[i + 1];
				case "--address" -> cube.address = Integer.parseInt(args[i + 1], 16);
				case "--firmware" -> cube.firmware = Integer.parseInt(args[i + 1], 16);
				case "--device" -> {
					String[] d = args[i + 1].split(",");
					cube.inRange.add(new Device(Integer.parseInt(d[0]), Integer.parseInt(d[1], 16), d[2]));
				}
				default -> throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		Thread udp = new Thread(() -> cube.serveUdp(), "udp");
		udp.setDaemon(true);
		udp.start();
		try (ServerSocket server = new ServerSocket(62910)) {
			System.out.println("cube " + cube.serial + " listening");
			while (true) {
				try (Socket socket = server.accept()) {
					cube.serve(socket);
				} catch (IOException ex) {
					System.out.println("connection ended: " + ex);
				}
			}
		}
	}

	// TCP ////////////////////////////////////////////////////////////////////

	void serve(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		LocalDateTime now = LocalDateTime.now();
		send(out, String.format("H:%s,%06x,%04x,00000000,%08x,%02x,%02x,%02x%02x%02x,%02x%02x,03,0000", serial, address, firmware,
				System.currentTimeMillis() & 0xffffffffL, dutyCycle, FREE_SLOTS, now.getYear() % 100, now.getMonthValue(),
				now.getDayOfMonth(), now.getHour(), now.getMinute()));
		int parts = (metadata.length() + METADATA_CHUNK - 1) / METADATA_CHUNK;
		for (int i = 0; i < parts; i++) {
			send(out, String.format("M:%02x,%02x,%s", i, parts,
					metadata.substring(i * METADATA_CHUNK, Math.min(metadata.length(), (i + 1) * METADATA_CHUNK))));
		}
		for (Device device : paired.values()) {
			send(out, configuration(device));
		}
		send(out, "L:" + deviceList());

		long inclusionEnd = 0;
		StringBuilder receivedMetadata = new StringBuilder();
		while (true) {
			String line;
			socket.setSoTimeout(inclusionEnd == 0 ? 0 : (int) Math.max(1, inclusionEnd - System.currentTimeMillis()));
			try {
				line = in.readLine();
			} catch (SocketTimeoutException ex) {
				inclusionEnd = 0;
				send(out, "N:");
				continue;
			}
			if (line == null) {
				return;
			}
			System.out.println("< " + line);
			String op = line.length() >= 2 ? line.substring(0, 2) : line;
			String body = line.length() > 2 ? line.substring(2) : "";
			switch (op) {
				case "n:" -> {
					inclusionEnd = System.currentTimeMillis() + 1000L * Integer.parseInt(body, 16);
					for (Device device : inRange) {
						if (paired.putIfAbsent(device.address(), device) == null) {
							send(out, "N:" + Base64.getEncoder().encodeToString(device.record()));
						}
					}
				}
				case "x:" -> {
					if (inclusionEnd != 0) {
						inclusionEnd = 0;
						send(out, "N:");
					}
				}
				case "l:" -> send(out, "L:" + deviceList());
				case "c:" -> {
					Device device = paired.get(Integer.parseInt(body, 16));
					send(out, device == null ? "C:" + body + "," : configuration(device));
				}
				case "m:" -> {
					String[] args = body.split(",");
					if (Integer.parseInt(args[0], 16) == 0) {
						receivedMetadata.setLength(0);
					}
					receivedMetadata.append(args[1]);
					metadata = receivedMetadata.toString();
					acknowledge(out);
				}
				case "u:" -> {
					url = new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
					System.out.println("url " + url);
					acknowledge(out);
				}
				case "i:" -> {
					interval = body;
					acknowledge(out);
				}
				case "v:" -> {
					timezone = body;
					acknowledge(out);
				}
				case "w:" -> {
					pushButtons = body;
					acknowledge(out);
				}
				case "z:" -> acknowledge(out);
				case "f:" -> {
					if (!body.isEmpty()) {
						ntpServers = body;
					}
					send(out, "F:" + ntpServers);
				}
				case "t:" -> {
					byte[] addresses = Base64.getDecoder().decode(body.split(",")[2]);
					for (int i = 0; i + 2 < addresses.length; i += 3) {
						paired.remove(((addresses[i] & 0xff) << 16) | ((addresses[i + 1] & 0xff) << 8) | (addresses[i + 2] & 0xff));
					}
					acknowledge(out);
				}
				case "a:" -> {
					paired.clear();
					metadata = EMPTY_METADATA;
					url = ntpServers = interval = timezone = pushButtons = "";
					acknowledge(out);
				}
				case "s:" -> {
					boolean discarded = dutyCycle + DUTY_CYCLE_PER_RADIOGRAM > DUTY_CYCLE_LIMIT;
					if (!discarded) {
						dutyCycle += DUTY_CYCLE_PER_RADIOGRAM;
					}
					send(out, String.format("S:%02x,%d,%02x", dutyCycle, discarded ? 1 : 0, FREE_SLOTS));
				}
				case "e:" -> send(out, "E:" + aes(Cipher.ENCRYPT_MODE, body));
				case "d:" -> send(out, "D:" + aes(Cipher.DECRYPT_MODE, body));
				case "q:" -> {
					return;
				}
				default -> System.out.println("unknown command " + line);
			}
		}
	}

	void send(PrintWriter out, String line) {
		out.print(line + "\r\n");
		out.flush();
	}

	void acknowledge(PrintWriter out) {
		send(out, "A:");
	}

	/** C:address,Base64 of length, address (3), type, room, firmware, 0, serial (10) */
	String configuration(Device device) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(17);
		writeAddress(out, device.address());
		out.write(device.type());
		out.write(0);
		out.write(0x10);
		out.write(0);
		out.writeBytes(device.serial().getBytes(StandardCharsets.US_ASCII));
		return String.format("C:%06x,%s", device.address(), Base64.getEncoder().encodeToString(out.toByteArray()));
	}

	/** Base64 of one record a paired device: length 6, address (3), 0, flags (2) */
	String deviceList() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Device device : paired.values()) {
			out.write(6);
			writeAddress(out, device.address());
			out.writeBytes(new byte[] { 0, 0x10, 0x12 });
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	static void writeAddress(ByteArrayOutputStream out, int address) {
		out.write(address >> 16);
		out.write(address >> 8);
		out.write(address);
	}

	/** AES of the Base64-decoded body; a body that is no Base64 is taken as text. */
	static String aes(int mode, String body) {
		byte[] data;
		try {
			data = Base64.getDecoder().decode(body);
		} catch (IllegalArgumentException ex) {
			data = body.getBytes(StandardCharsets.UTF_8);
		}
		return Base64.getEncoder().encodeToString(crypt(mode, data));
	}

	static byte[] crypt(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(AES_KEY, "AES"));
			return cipher.doFinal(data);
		} catch (Exception ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	// UDP ////////////////////////////////////////////////////////////////////

	void serveUdp() {
		try (DatagramSocket socket = new DatagramSocket(23272)) {
			while (true) {
				DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
				socket.receive(packet);
				byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
				if (data.length < 19 || !new String(data, 0, 8, StandardCharsets.US_ASCII).equals("eQ3Max*\0")) {
					continue;
				}
				String to = new String(data, 8, 10, StandardCharsets.US_ASCII);
				if (!to.equals(serial) && !to.equals("**********")) {
					continue;
				}
				byte[] answer = udpAnswer((char) data[18], Arrays.copyOfRange(data, 19, data.length));
				socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
			}
		} catch (IOException ex) {
			System.out.println("udp ended: " + ex);
		}
	}

	synchronized byte[] udpAnswer(char letter, byte[] payload) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes((bootloader ? "eQ3MaxBl" : "eQ3MaxAp").getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(serial.getBytes(StandardCharsets.US_ASCII));
		out.write('>');
		switch (letter) {
			case 'I' -> {
				out.write('I');
				out.write(0);
				writeAddress(out, address);
				out.write(firmware >> 8);
				out.write(firmware);
			}
			case 'B' -> {
				bootloader = true;
				System.out.println("entered bootloader");
				out.write('B');
			}
			case 'U' -> {
				image.clear();
				out.write(bootloader ? 'U' : 'E');
			}
			case 'W' -> {
				int index = ((payload[0] & 0xff) << 8) | (payload[1] & 0xff);
				boolean inOrder = bootloader && index == image.size();
				if (inOrder) {
					byte[] frame = Arrays.copyOfRange(payload, 2, payload.length);
					image.add(frame);
					System.out.println("frame " + index + ": " + HexFormat.of().formatHex(frame));
				}
				out.write(inOrder ? 'W' : 'E');
				out.write(index >> 8);
				out.write(index);
			}
			case 'R' -> {
				int bytes = image.stream().mapToInt(frame -> frame.length).sum();
				System.out.println("rebooted into application with an image of " + image.size() + " frames, " + bytes + " bytes");
				bootloader = false;
				out.write('R');
			}
			default -> out.write('E');
		}
		return out.toByteArray();
	}
}
