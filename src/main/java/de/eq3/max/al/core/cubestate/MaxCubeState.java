/*
 * Builds the house model from a raw cube state: setRawState splits the comma-separated header into
 * serial, radio address, firmware and clock, then Base64-decodes the joined metadata and walks it
 * with a ByteBuffer. Rooms are read before devices so that each device can be linked to the room
 * with its id. The static readers readAddress and readString are shared with MaxCubeStateFactory,
 * which reads the same address and serial layout.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.Conversion;

import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaxCubeState implements IMaxCubeState {

	private String serialNumber;
	private int rfAddress;
	private int firmwareVersion;
	private Date cubeDate;
	private String deviceAppUrl;
	private final List<IRoom> rooms = new ArrayList<IRoom>();
	private final List<IDevice> devices = new ArrayList<IDevice>();

	/**
	 * Reads the header "serial,address,firmware,...,date,time,..." (date yymmdd and time hhmm,
	 * each two hex digits a part) and the metadata.
	 */
	@Override
	public void setRawState(IRawCubeState rawState) {
		final String[] header = rawState.getHeader().split(",");
		this.serialNumber = header[0];
		// Address and firmware are hex fields, e.g. "0a1b2c" gives 0x0a1b2c.
		this.rfAddress = Integer.parseInt(header[1], 16);
		this.firmwareVersion = Integer.parseInt(header[2], 16);
		// Fields 7 and 8 are read two hex digits at a time: "0a0b0c" and "0d1e" give 2010-11-12
		// 13:30, taken as system-default local time.
		final LocalDateTime date = LocalDateTime.of(2000 + hexPart(header[7], 0), hexPart(header[7], 1), hexPart(header[7], 2),
				hexPart(header[8], 0), hexPart(header[8], 1));
		this.cubeDate = Date.from(date.atZone(ZoneId.systemDefault()).toInstant());
		parseMetaData(Conversion.decodeBase64(rawState.getMetaData()));
	}

	private int hexPart(String field, int index) {
		return Integer.parseInt(field.substring(2 * index, 2 * index + 2), 16);
	}

	/**
	 * 'V', 2, room count; per room id, name length, name, group address (3); device count; per
	 * device type, address (3), serial (10), name length, name, room id.
	 */
	private void parseMetaData(byte[] metaData) {
		// Fewer than the two leading bytes means no rooms or devices are added.
		if (metaData.length < 2) {
			return;
		}
		// Starts reading after the two leading bytes; the buffer's position begins at index 2, not
		// 0.
		final ByteBuffer buffer = ByteBuffer.wrap(metaData, 2, metaData.length - 2);
		// Masking with 0xFF reads counts, ids and lengths as 0 to 255, so a byte 0x80 gives 128,
		// not -128.
		final int roomCount = buffer.get() & 0xFF;
		for (int i = 0; i < roomCount; i++) {
			final int id = buffer.get() & 0xFF;
			final String name = readString(buffer, buffer.get() & 0xFF);
			this.rooms.add(new Room(id, name, readAddress(buffer)));
		}
		final int deviceCount = buffer.get() & 0xFF;
		for (int i = 0; i < deviceCount; i++) {
			final DeviceType type = DeviceType.values()[buffer.get()];
			final int address = readAddress(buffer);
			final String serial = readString(buffer, 10);
			final String name = readString(buffer, buffer.get() & 0xFF);
			final Device device = new Device(type, address, serial, name, buffer.get() & 0xFF);
			this.devices.add(device);
			for (IRoom room : this.rooms) {
				if (room.getId() == device.getRoomId()) {
					room.getDevices().add(device);
				}
			}
		}
	}

	/**
	 * Reads exactly length bytes as UTF-8; ByteBuffer.get throws BufferUnderflowException when
	 * fewer remain.
	 */
	static String readString(ByteBuffer buffer, int length) {
		final byte[] bytes = new byte[length];
		buffer.get(bytes);
		return Conversion.getString(bytes);
	}

	/**
	 * Reads a 3-byte radio address, most significant byte first.
	 */
	static int readAddress(ByteBuffer buffer) {
		// Example: bytes 12 34 56 give 0x123456.
		return ((buffer.get() & 0xFF) << 16) | ((buffer.get() & 0xFF) << 8) | (buffer.get() & 0xFF);
	}

	@Override
	public String getSerialNumber() {
		return this.serialNumber;
	}

	@Override
	public int getRfAddress() {
		return this.rfAddress;
	}

	@Override
	public int getFirmwareVersion() {
		return this.firmwareVersion;
	}

	@Override
	public Date getCubeDate() {
		return this.cubeDate;
	}

	@Override
	public String getDeviceAppUrl() {
		return this.deviceAppUrl;
	}

	@Override
	public void setDeviceAppUrl(String deviceAppUrl) {
		this.deviceAppUrl = deviceAppUrl;
	}

	@Override
	public List<IRoom> getRooms() {
		return this.rooms;
	}

	@Override
	public List<IDevice> getDevices() {
		return this.devices;
	}
}
