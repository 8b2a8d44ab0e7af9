package de.eq3.max.al.local.remoteproxy;

/**
 * The Class SetRemoteAccessRequest.
 */
public class SetRemoteAccessRequest extends RemoteProxyRequest {

    /**
     * Instantiates a new set remote access request.
     */
    public SetRemoteAccessRequest() {
        super();
    }

    /**
     * Sets the remote access for the device.
     * 
     * @param isRemoteAccessEnabled
     *            the is remote access enabled
     */
    public void setRemoteAccess(final boolean isRemoteAccessEnabled) {
        // Sent as "J:1" or "J:0", and the server answers under opcode 'j'.
        this.add("J:" + (isRemoteAccessEnabled ? '1' : '0'));

    }

}
