/*
 * Spring bean "cubeStateFactory" that turns the Base64 body of an "N:" line into NewDevice
 * objects, reusing MaxCubeState's address and serial readers.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.Conversion;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("cubeStateFactory")
public class MaxCubeStateFactory implements IMaxCubeStateFactory {

	private static final int SERIAL_LENGTH = 10;

	/** type, address (3) and serial */
	private static final int RECORD_LENGTH = 4 + SERIAL_LENGTH;

	@Override
	public List<INewDevice> parseNewDevices(String newDevices) {
		final ByteBuffer buffer = ByteBuffer.wrap(Conversion.decodeBase64(newDevices));
		final List<INewDevice> result = new ArrayList<INewDevice>();
		// Only whole 14-byte records are read; fewer trailing bytes are ignored, and an empty body
		// gives an empty list.
		while (buffer.remaining() >= RECORD_LENGTH) {
			final DeviceType type = DeviceType.values()[buffer.get()];
			final int address = MaxCubeState.readAddress(buffer);
			result.add(new NewDevice(address, type, MaxCubeState.readString(buffer, SERIAL_LENGTH)));
		}
		return result;
	}
}
