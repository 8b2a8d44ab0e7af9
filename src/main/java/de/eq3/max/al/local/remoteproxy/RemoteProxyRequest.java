package de.eq3.max.al.local.remoteproxy;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.il.local.ICubeGateway;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The Class RemoteProxyRequest.
 */
public abstract class RemoteProxyRequest implements IRemoteProxyRequest {

    /** The commands. */
    private final List<String> commands = new LinkedList<String>();

    /** The integration service. */
    protected ICubeGateway cubeGateway;

    /** The cube state. */
    protected IMaxCubeState maxCubeState;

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
     * Sets the state.
     *
     * @param maxCubeState
     *            the new state
     */
    public void setMaxCubeState(final IMaxCubeState maxCubeState) {
        this.maxCubeState = maxCubeState;
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, String> getHttpHeaders() throws IOException {
        final Map<String, String> httpHeaders = new HashMap<String, String>();
        try {
            httpHeaders.put("Opt", "\"http://www.vendor.example/MAX\"; ns=MAX");
            // Both headers go on every request. A missing cube state becomes an IOException, so
            // callers see an I/O failure.
            httpHeaders.put("MAX-Serial", this.maxCubeState.getSerialNumber());
            return httpHeaders;
        } catch (final NullPointerException e) {
            throw new IOException(e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public byte[] getContent() throws IOException {
        // The plaintext is Base64 text. The gateway encrypts it to Base64, and that is decoded to
        // the raw bytes sent as the body.
        return Conversion.decodeBase64(this.cubeGateway.encrypt(this.getRequest()));
    }

    /**
     * Adds the specified MAX! command to this request.
     * 
     * @param command
     *            the command
     */
    protected void add(final String command) {
        this.commands.add(command);
    }

    /**
     * Gets the request to send to the connected MAX! device by finishing and encoding the constructed request data.
     * 
     * @return the request
     */
    private String getRequest() {
        // The hello line always comes first, followed by the commands in the order they were
        // added.
        final StringBuilder result = new StringBuilder().append(this.createHello());
        for (final String command : this.commands) {
            result.append(command);
        }
        // getBytes uses the platform default charset.
        return Conversion.encodeBase64(result.toString().getBytes());
    }

    /**
     * Creates the hello string for the provided virtual MAX! cube state.
     * 
     * @return the string
     */
    private String createHello() {
        // Format: "H:<serial>,<rf address via toHex24>,<firmware version via toHex16>" followed by
        // CR LF.
        return "H:" + this.maxCubeState.getSerialNumber() + ',' + Conversion.toHex24(this.maxCubeState.getRfAddress()) + ','
                + Conversion.toHex16(this.maxCubeState.getFirmwareVersion()) + "\r\n";
    }

}
