/*
 * Exercises the cubeGateway bean against a cube that StandIn.cube provides for each test, given
 * through command-line style options. @Before builds a Spring context over de.eq3.max and @After
 * closes it, so each test starts unconnected. The tests connect, read the cube state, pair devices
 * through inclusion mode and write room and device metadata built by the byte helpers at the
 * bottom. They also set cube options, commit radiograms and encrypt data, and check the gateway's
 * results and the lines the cube printed. reconnect reads back what the cube stored.
 */
package de.eq3.max.il.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.eq3.max.StandIn;
import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.DaylightSavingConfiguration;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IMaxCubeStateFactory;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.INewDevice;
import de.eq3.max.al.core.cubestate.MaxCubeAirtimeStatus;
import de.eq3.max.al.core.cubestate.PushButtonConfiguration;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.local.validators.IConfigureDeviceValidator;
import de.eq3.max.al.local.validators.exceptions.DeviceNameAlreadyExistsException;
import de.eq3.max.al.local.validators.exceptions.InvalidDeviceRadioAddressException;
import de.eq3.max.al.local.validators.exceptions.MaximumNoOfDevicesWithThisTypeInRoomException;
import de.eq3.max.al.local.validators.exceptions.NameTooLongException;

import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class CubeGatewayTest {

	/**
	 * Options for StandIn.cube in the form type number, hex radio address, serial. The test
	 * expects 111111 to come back as a HeatingThermostat and 333333 as a WallMountedThermostat.
	 */
	private static final String THERMOSTAT = "1,111111,KEQ1111111";
	private static final String WALL_THERMOSTAT = "3,333333,KEQ3333333";

	private AnnotationConfigApplicationContext context;
	private ICubeGateway gateway;
	private IMaxCubeStateHolder holder;

	@Before
	public void createContext() throws Exception {
		StandIn.freshHome();
		this.context = new AnnotationConfigApplicationContext("de.eq3.max");
		this.gateway = this.context.getBean("cubeGateway", ICubeGateway.class);
		this.holder = this.context.getBean("cubeStateHolder", IMaxCubeStateHolder.class);
	}

	@After
	public void closeContext() {
		this.context.close();
	}

	@Test
	public void connectAndReadTheCube() throws Exception {
		try (StandIn cube = StandIn.cube("--serial", "KEQ0123456", "--address", "0a1b2c")) {
			// Before connect, calls that need the cube throw NotConnectedToCubeException.
			assertThrows(NotConnectedToCubeException.class, () -> this.gateway.getDeviceList());
			this.gateway.connect("127.0.0.1");
			assertThrows(AlreadyConnectedToCubeException.class, () -> this.gateway.connect("127.0.0.1"));
			final IMaxCubeState state = this.gateway.fetchMaxCubeState();
			assertEquals("KEQ0123456", state.getSerialNumber());
			// The state must echo the serial and address passed above. 0x0113 is expected as
			// firmware because no --firmware option is given.
			assertEquals(0x0a1b2c, state.getRfAddress());
			assertEquals(0x0113, state.getFirmwareVersion());
			// The cube's date may differ from the local clock by at most 600000 ms, which is ten
			// minutes.
			assertEquals(System.currentTimeMillis(), state.getCubeDate().getTime(), 600000);
			assertTrue(state.getRooms().isEmpty());
			assertTrue(state.getDevices().isEmpty());
			// With no paired devices, the device list is the empty string.
			assertEquals("", this.gateway.getDeviceList());
			this.gateway.disconnect();
			assertFalse(this.gateway.isConnected());
		}
		try (StandIn cube = StandIn.cube("--firmware", "0200")) {
			// A cube reporting firmware 0200 is refused. The second attempt must fail the same way
			// and not with AlreadyConnectedToCubeException, so a failed connect leaves the gateway
			// unconnected.
			assertThrows(CubeCommunicationFailedException.class, () -> this.gateway.connect("127.0.0.1"));
			assertThrows(CubeCommunicationFailedException.class, () -> this.gateway.connect("127.0.0.1"));
		}
	}

	@Test
	public void pairDevices() throws Exception {
		try (StandIn cube = StandIn.cube("--device", THERMOSTAT, "--device", WALL_THERMOSTAT)) {
			final IMaxCubeStateFactory factory = this.context.getBean("cubeStateFactory", IMaxCubeStateFactory.class);
			this.gateway.connect("127.0.0.1");
			// The room is stored holding the wall thermostat 0x222222 before any pairing, and the
			// later room limit check relies on this.
			final byte[] wall = device(DeviceType.WallMountedThermostat, 0x222222, "KEQ2222222", "Wall", 1);
			this.gateway.sendMetaData(metadata(1, "Living", wall));
			reconnect();

			// fetchNewDevices starts inclusion mode. The result is copied into a mutable list
			// because the second device is added to it below.
			final List<INewDevice> newDevices = new ArrayList<INewDevice>(factory.parseNewDevices(this.gateway.fetchNewDevices()));
			assertEquals(0x111111, newDevices.get(0).getRadioAddress());
			assertEquals(DeviceType.HeatingThermostat, newDevices.get(0).getDeviceType());
			assertEquals("KEQ1111111", newDevices.get(0).getSerialNumber());
			// While inclusion mode is open, getDeviceList must throw.
			assertThrows(CubeIsInInclusionModeException.class, () -> this.gateway.getDeviceList());
			this.gateway.cancelInclusionMode();
			// After cancelling, the holder's new-device list must start with the wall thermostat
			// 0x333333, which the first fetch did not return.
			assertEquals(0x333333, this.holder.getNewDevices().get(0).getRadioAddress());
			assertEquals(DeviceType.WallMountedThermostat, this.holder.getNewDevices().get(0).getDeviceType());

			newDevices.addAll(this.holder.getNewDevices());
			// Puts both found devices in the holder, because the validator looks up radio
			// addresses there (0x999999 below is absent and refused).
			this.holder.setNewDevices(newDevices);
			final IConfigureDeviceValidator validator = this.context.getBean("configureDeviceValidator", IConfigureDeviceValidator.class);
			validator.validate(0x111111, "Radiator", "Living");
			// Expected to clash with the stored name "Wall" even though the case differs.
			assertThrows(DeviceNameAlreadyExistsException.class, () -> validator.validate(0x111111, "WALL", "Living"));
			assertThrows(InvalidDeviceRadioAddressException.class, () -> validator.validate(0x999999, "Radiator", "Living"));
			// Living already holds 0x222222, so a second wall thermostat is refused.
			assertThrows(MaximumNoOfDevicesWithThisTypeInRoomException.class, () -> validator.validate(0x333333, "Wall 2", "Living"));
			// 33 characters is expected to exceed the name limit.
			assertThrows(NameTooLongException.class, () -> validator.validate(0x111111, "R".repeat(33), "Living"));

			// Stores two wall thermostats in Living. After the reconnect, the new devices are set
			// again, and a third wall thermostat must still be refused.
			this.gateway.sendMetaData(metadata(1, "Living", wall, device(DeviceType.WallMountedThermostat, 0x555555, "KEQ5555555", "Wall B", 1)));
			reconnect();
			this.holder.setNewDevices(newDevices);
			assertThrows(MaximumNoOfDevicesWithThisTypeInRoomException.class, () -> validator.validate(0x333333, "Wall 3", "Living"));

			this.holder.resetNewDevicesList();
			// With both devices already paired, this call waits on another thread. The 1500 ms
			// sleep lets it start waiting, and cancelling from this thread must make it return
			// null within 10 seconds.
			final Future<String> waiting = Executors.newSingleThreadExecutor().submit(() -> this.gateway.fetchNewDevices());
			Thread.sleep(1500);
			this.gateway.cancelInclusionMode();
			assertNull(waiting.get(10, TimeUnit.SECONDS));

			// The device list is Base64. Decoded to hex, it must contain both paired addresses.
			final String deviceList = Conversion.bytesToHexString(Conversion.decodeBase64(this.gateway.getDeviceList()));
			assertTrue(deviceList, deviceList.contains("111111") && deviceList.contains("333333"));
			// The configuration is Base64 whose decoded text contains the device's serial.
			assertTrue(Conversion.getString(Conversion.decodeBase64(this.gateway.getConfiguration(0x333333))).contains("KEQ3333333"));
		}
	}

	@Test
	public void configureTheCube() throws Exception {
		try (StandIn cube = StandIn.cube("--device", THERMOSTAT)) {
			this.gateway.connect("127.0.0.1");
			// Pairs the thermostat through inclusion mode before the metadata below names it.
			this.gateway.fetchNewDevices();
			this.gateway.cancelInclusionMode();
			final ByteArrayOutputStream metadata = new ByteArrayOutputStream();
			// The third byte is the room count, here 2. The byte written after the rooms is the
			// device count, also 2.
			metadata.writeBytes(new byte[] { 'V', 2, 2 });
			metadata.writeBytes(room(1, "Living", 0x000001));
			metadata.writeBytes(room(2, "Bath", 0x000002));
			metadata.write(2);
			metadata.writeBytes(device(DeviceType.HeatingThermostat, 0x111111, "KEQ1111111", "Radiator", 1));
			metadata.writeBytes(device(DeviceType.ShutterContact, 0x444444, "KEQ4444444", "Window", 2));
			this.gateway.sendMetaData(Conversion.encodeBase64(metadata.toByteArray()));
			// Reading back must keep the rooms in the order written and attach each device to the
			// room whose id it carries.
			IMaxCubeState state = reconnect();
			assertEquals(2, state.getRooms().size());
			assertEquals("Bath", state.getRooms().get(1).getName());
			assertEquals("Radiator", state.getRooms().get(0).getDevices().get(0).getName());
			assertEquals(DeviceType.ShutterContact, state.getRooms().get(1).getDevices().get(0).getDeviceType());

			this.gateway.setPushButtonConfiguration(new PushButtonConfiguration(1, 2));
			// PushButtonConfiguration(1, 2) is expected on the wire as w: followed by the Base64
			// of the two bytes 1 and 2.
			assertTrue(cube.printed("< w:AQI="));
			this.gateway.setInterval(60);
			// 60 seconds is 0x3c, zero-padded to eight hex digits.
			assertTrue(cube.printed("< i:0000003c,00000000"));
			this.gateway.setUrl("http://127.0.0.1/device");
			assertTrue(cube.printed("url http://127.0.0.1/device"));
			this.gateway.adjustTimeZoneConfiguration(new DaylightSavingConfiguration("CEST", 3, DayOfWeek.SUNDAY, 2, 7200),
					new DaylightSavingConfiguration("CET", 10, DayOfWeek.SUNDAY, 3, 3600), 3600);
			// The whole v: line must match exactly. Its trailing e10 is the 3600 offset in hex.
			assertTrue(cube.printed("< v:Q0VUAAAKAAMAAA4QQ0VTVAADAAIAABwg,e10"));
			this.gateway.setNTPServer("ntp1.example", "ntp2.example");
			// Both servers set above come back joined by a comma.
			assertEquals("ntp1.example,ntp2.example", this.gateway.queryNTPServers());

			assertTrue(this.gateway.getDeviceList().length() > 0);
			this.gateway.deleteDevices(new int[] { 0x111111 }, false);
			// After deleting the only paired device, the list is empty again.
			assertEquals("", this.gateway.getDeviceList());
			// Resetting the cube clears its rooms and its NTP servers, as read back after
			// reconnecting.
			this.gateway.resetMaxCube();
			state = reconnect();
			assertTrue(state.getRooms().isEmpty());
			assertEquals("", this.gateway.queryNTPServers());
		}
	}

	@Test
	public void sendRadiograms() throws Exception {
		try (StandIn cube = StandIn.cube()) {
			this.gateway.connect("127.0.0.1");
			final IMaxCubeState state = this.gateway.fetchMaxCubeState();
			// A radiogram with op code s: and a fixed payload; the assertions look only at the
			// airtime status returned.
			final IDeviceRadiogram radiogram = new IDeviceRadiogram() {
				@Override
				public String getOpCode() {
					return "s:";
				}

				@Override
				public byte[] getPayload() {
					return new byte[] { 0, 4, 0x40, 0, 0, 0, 0x11, 0x11, 0x11, 0, 0x2a };
				}
			};
			MaxCubeAirtimeStatus status = this.gateway.commitDeviceRadiogram(radiogram);
			// Each committed radiogram raises the duty cycle by 10, so it is 10 here and 20 after
			// the second. 0x32 free slots is the expected value.
			assertEquals(10, status.getDutyCycle());
			assertEquals(0x32, status.getFreeMemorySlot());
			assertEquals(state.getCubeDate(), status.getCubeDate());
			status = this.gateway.commitDeviceRadiogram(radiogram);
			assertEquals(20, status.getDutyCycle());
			// At 10 per radiogram, these eight bring the total to ten radiograms and a duty cycle
			// of 100. The eleventh is expected to fail with "Command discarded".
			for (int i = 0; i < 8; i++) {
				this.gateway.commitDeviceRadiogram(radiogram);
			}
			assertEquals("Command discarded", assertThrows(CubeCommunicationFailedException.class, () -> this.gateway.commitDeviceRadiogram(radiogram)).getMessage());
			this.gateway.wakeUpRoom(1);
			this.gateway.wakeUpDevice(0x111111);
			// A room is sent as G with a two-digit hex id, and a device as D with its six-digit
			// address.
			assertTrue(cube.printed("< z:1e,G,01"));
			assertTrue(cube.printed("< z:1e,D,111111"));
		}
	}

	@Test
	public void encryptThroughTheCubeAndKeepAlive() throws Exception {
		try (StandIn cube = StandIn.cube()) {
			this.gateway.connect("127.0.0.1");
			final String plain = Conversion.encodeBase64("a request for the portal".getBytes());
			final String encrypted = this.gateway.encrypt(plain);
			// The encrypted Base64 must differ from the input and decrypt back to the same string.
			assertNotEquals(plain, encrypted);
			assertEquals(plain, this.gateway.decrypt(encrypted));

			this.gateway.idleCall();
			this.gateway.getDeviceList();
			assertTrue(cube.printed("< l:"));
			// Right after the l: command, idleCall must not yet have sent the keep-alive.
			assertFalse(cube.printed("< e:something"));
			// After 10.5 s without traffic, the next idleCall must send it.
			Thread.sleep(10500);
			this.gateway.idleCall();
			assertTrue(cube.printed("< e:something"));
		}
	}

	/**
	 * Disconnects and connects again, then returns the freshly fetched state. This is how the
	 * tests read back what the cube stored.
	 */
	private IMaxCubeState reconnect() throws Exception {
		this.gateway.disconnect();
		this.gateway.connect("127.0.0.1");
		return this.gateway.fetchMaxCubeState();
	}

	/**
	 * Builds Base64 metadata with one room whose group address equals its id: the header 'V', 2,
	 * 1, where 1 is the room count, then the room, one device-count byte and the device records.
	 * The count is a single byte, so only its low 8 bits are written.
	 */
	private static String metadata(int roomId, String roomName, byte[]... devices) {
		final ByteArrayOutputStream metadata = new ByteArrayOutputStream();
		metadata.writeBytes(new byte[] { 'V', 2, 1 });
		metadata.writeBytes(room(roomId, roomName, roomId));
		metadata.write(devices.length);
		for (byte[] device : devices) {
			metadata.writeBytes(device);
		}
		return Conversion.encodeBase64(metadata.toByteArray());
	}

	/**
	 * Writes the id byte, the name length, the name bytes and the 3-byte group address. The length
	 * counts chars, which equals the byte count for the ASCII names used here.
	 */
	private static byte[] room(int id, String name, int groupAddress) {
		final ByteArrayOutputStream room = new ByteArrayOutputStream();
		room.write(id);
		room.write(name.length());
		room.writeBytes(name.getBytes());
		room.writeBytes(address(groupAddress));
		return room.toByteArray();
	}

	/**
	 * Writes the type as its enum ordinal, so the byte follows the declaration order of
	 * DeviceType. Then come the 3-byte address, the serial bytes (10 in every call here), the name
	 * length, the name and the room id.
	 */
	private static byte[] device(DeviceType type, int address, String serial, String name, int roomId) {
		final ByteArrayOutputStream device = new ByteArrayOutputStream();
		device.write(type.ordinal());
		device.writeBytes(address(address));
		device.writeBytes(serial.getBytes());
		device.write(name.length());
		device.writeBytes(name.getBytes());
		device.write(roomId);
		return device.toByteArray();
	}

	/**
	 * Writes the low 24 bits big-endian, so 0x111111 gives 11 11 11 and any higher bits are
	 * dropped.
	 */
	private static byte[] address(int address) {
		return new byte[] { (byte) (address >> 16), (byte) (address >> 8), (byte) address };
	}
}
