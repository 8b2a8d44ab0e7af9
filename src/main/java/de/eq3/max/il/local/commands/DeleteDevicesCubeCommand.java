/*
 * Builds one "t:" request that deletes paired devices. The request holds the address count in hex
 * from toHex8, a force flag of 1 or 0, and the radio addresses packed as three bytes each and
 * Base64-encoded. It then waits for the acknowledgement. Callers set the addresses and force
 * through setters before execute; the defaults are an empty array and false.
 */
package de.eq3.max.il.local.commands;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.il.local.CubeConnectionCommand;
import de.eq3.max.il.local.ICubeConnectionCommandContext;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DeleteDevicesCubeCommand extends CubeConnectionCommand {

    /**
     * Only the low 24 bits of each address are sent.
     */
    private int[] radioAddresses = new int[]{};

    private boolean force = false;

    public DeleteDevicesCubeCommand() {
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public int[] getRadioAddresses() {
        return radioAddresses;
    }

    public void setRadioAddresses(int[] radioAddresses) {
        this.radioAddresses = radioAddresses;
    }

    @Override
    public void execute(ICubeConnectionCommandContext context) throws IOException {
        BufferedWriter writer = context.getWriter();
        writer.write("t:");
        // The write order is count, force, addresses; e.g. two addresses with force give "t:" +
        // toHex8(2) + ",1," + the Base64 of six bytes.
        writeCount(writer);
        writeForce(writer);
        writeRadioAddresses(writer);
        writer.flush();
        readAcknowledge(context);
    }

    private void writeCount(BufferedWriter writer) throws IOException {
        writer.write(Conversion.toHex8(radioAddresses.length));
        writer.write(",");
    }

    private void writeForce(BufferedWriter writer) throws IOException {
        writer.write(force ? "1" : "0");
        writer.write(",");
    }

    private void writeRadioAddresses(BufferedWriter writer) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (int radioAddress : radioAddresses) {
            // Splits the address into three bytes, most significant first: 0x123456 gives 12 34
            // 56, and any bits above 24 are dropped.
            int msbRadioAddress = (radioAddress >> 16) & 0xFF;
            int midRadioAddress = (radioAddress >> 8) & 0xFF;
            int lsbRadioAddress = radioAddress & 0xFF;
            stream.write(msbRadioAddress);
            stream.write(midRadioAddress);
            stream.write(lsbRadioAddress);
        }
        byte[] bytes = stream.toByteArray();
        stream.close();
        String base64Encoded = Conversion.encodeBase64(bytes);
        writer.write(base64Encoded);
        // The terminating CRLF is written here, so writeRadioAddresses has to be the last part
        // written.
        writer.write("\r\n");
    }
}
