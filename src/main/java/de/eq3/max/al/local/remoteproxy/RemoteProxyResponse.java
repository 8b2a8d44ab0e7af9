package de.eq3.max.al.local.remoteproxy;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.il.local.ICubeGateway;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class RemoteProxyResponse.
 */
public class RemoteProxyResponse implements IRemoteProxyResponse {

    /** The integration service. */
    private ICubeGateway cubeGateway;

    /** The commands. */
    private final Map<Character, String[]> commands = new HashMap<Character, String[]>();

    /**
     * Sets the integration service.
     *
     * @param cubeGateway
     *            the new integration service
     */
    public void setIntegrationService(final ICubeGateway cubeGateway) {
        this.cubeGateway = cubeGateway;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getCommand(final char opcode) {
        // Returns null when the reply had no line for this opcode.
        if (this.commands.containsKey(opcode)) {
            return this.commands.get(opcode);
        }
        return null;
    }

    /**
     * Parses the provided encrypted response into commands.
     *
     * @param response
     *            the response
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void parse(final byte[] response) throws IOException {
        BufferedReader reader = null;
        try {
            reader = this.getReader(response);
            String currentString = reader.readLine();
            // Parsing stops at the first blank line or at end of input, so later lines are
            // ignored.
            while ((currentString != null) && (!currentString.trim().isEmpty())) {
                final char opcode = currentString.charAt(0);
                // Each line is "<opcode>:<fields>". For example, "j:OK" is stored as 'j' ->
                // ["OK"]. A repeated opcode replaces the earlier entry, and split drops trailing
                // empty fields.
                final String[] command = currentString.substring(2).split(",");
                this.commands.put(opcode, command);
                currentString = reader.readLine();
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Gets a reader for the provided byte response.
     *
     * @param response
     *            the response
     * @return the reader
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private BufferedReader getReader(final byte[] response) throws IOException {
        final ByteArrayInputStream stream = new ByteArrayInputStream(this.decrypt(response));
        // Bytes are decoded with the platform default charset.
        return new BufferedReader(new InputStreamReader(stream));
    }

    /**
     * Decrypts this device's response.
     *
     * @param response
     *            the response
     * @return the response clear text as byte array
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private byte[] decrypt(final byte[] response) throws IOException {
        // The gateway decrypts Base64 text, so the raw body is encoded first and the result is
        // decoded back to bytes.
        final String base64encodedData = Conversion.encodeBase64(response);
        // decrypt and decode
        final String decryptedBase64EncodedData = this.cubeGateway.decrypt(base64encodedData);
        return Conversion.decodeBase64(decryptedBase64EncodedData);
    }

}
