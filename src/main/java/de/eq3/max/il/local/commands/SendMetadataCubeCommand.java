/*
 * Splits the metadata into pieces of blockSize characters. Each piece is sent as "m:", then its
 * running index through Conversion.toHex8, a comma and the piece. Each line must be acknowledged
 * before the next one goes out. With the default empty metadata, no line is sent.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.IOException;

/**
 * Sends the metadata's Base64 text as "m:<index>,<block>" lines of at most blockSize characters,
 * each acknowledged.
 */
public class SendMetadataCubeCommand extends CubeConnectionCommand {

    private final int blockSize;

    private String metadata = "";

    public SendMetadataCubeCommand(final int blockSize) {
        this.blockSize = blockSize;
    }

    public void setMetadata(final String metadata) {
        this.metadata = metadata;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        int index = 0;
        // blockSize must be above zero, or the offset never grows. With blockSize 3 and 7
        // characters, offsets 0, 3 and 6 give pieces of 3, 3 and 1 characters with indexes 0, 1
        // and 2. Math.min keeps the last substring inside the string.
        for (int offset = 0; offset < metadata.length(); offset += blockSize) {
            final String block = metadata.substring(offset, Math.min(metadata.length(), offset + blockSize));
            context.getWriter().write("m:" + Conversion.toHex8(index++) + "," + block + "\r\n");
            context.getWriter().flush();
            readAcknowledge(context);
        }
    }
}
