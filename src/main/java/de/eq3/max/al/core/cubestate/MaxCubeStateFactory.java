package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.Conversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("cubeStateFactory")
public class MaxCubeStateFactory implements IMaxCubeStateFactory {

	private static final int RECORD_LENGTH = 14;

	@Override
	public List<INewDevice> parseNewDevices(String newDevices) {
		final byte[] data = Conversion.decodeBase64(newDevices);
		final List<INewDevice> result = new ArrayList<INewDevice>();
		for (int offset = 0; offset + RECORD_LENGTH <= data.length; offset += RECORD_LENGTH) {
			final int address = ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
			final String serial = Conversion.getString(Arrays.copyOfRange(data, offset + 4, offset + RECORD_LENGTH));
			result.add(new NewDevice(address, DeviceType.values()[data[offset]], serial));
		}
		return result;
	}
}
