/*
 * Reads a firmware file into its frames when constructed: the stream is read fully as ASCII,
 * whitespace is removed, the hex becomes bytes, and the bytes are cut into length-prefixed frames.
 * A read error, non-hex text, a truncated frame or a file without frames throws
 * InvalidFirmwareFileUpdateException, so a constructed object starts with at least one frame.
 */
package de.eq3.max.al.local.update;

import de.eq3.max.al.local.update.exceptions.InvalidFirmwareFileUpdateException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A firmware image: hex text, whitespace ignored, holding frames back to back, each a 2-byte
 * big-endian length and then that many bytes.
 */
public class FirmwareFile {

    private final List<byte[]> frames = new ArrayList<byte[]>();

    public FirmwareFile(InputStream stream) throws InvalidFirmwareFileUpdateException {
        final byte[] image = parseHex(readText(stream));
        int offset = 0;
        while (offset < image.length) {
            // Example: bytes 00 02 ab cd give one frame, ab cd; a single trailing byte fails here,
            // and a body shorter than its length fails at the next check.
            if (offset + 2 > image.length) {
                throw new InvalidFirmwareFileUpdateException("incomplete frame length at " + offset);
            }
            // Masking keeps each byte unsigned, so 01 80 gives 384, not a negative length.
            final int length = ((image[offset] & 0xFF) << 8) | (image[offset + 1] & 0xFF);
            offset += 2;
            if (offset + length > image.length) {
                throw new InvalidFirmwareFileUpdateException("incomplete frame at " + offset);
            }
            // A zero length adds an empty frame.
            frames.add(Arrays.copyOfRange(image, offset, offset + length));
            offset += length;
        }
        if (frames.isEmpty()) {
            throw new InvalidFirmwareFileUpdateException("no frames");
        }
    }

    public List<byte[]> getFrames() {
        return frames;
    }

    private static String readText(InputStream stream) throws InvalidFirmwareFileUpdateException {
        try {
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            stream.transferTo(buffer);
            return buffer.toString("US-ASCII").replaceAll("\\s", "");
        } catch (IOException ex) {
            throw new InvalidFirmwareFileUpdateException(ex);
        }
    }

    private static byte[] parseHex(String text) throws InvalidFirmwareFileUpdateException {
        // Only an even number of hex digits passes; odd-length text fails, and empty text passes
        // here but then fails as having no frames.
        if (!text.matches("([0-9a-fA-F]{2})*")) {
            throw new InvalidFirmwareFileUpdateException("not hex");
        }
        final byte[] result = new byte[text.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
