package de.eq3.max.al.local.remoteproxy;

import de.eq3.max.al.core.Conversion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The Class SetRemoteCredentialsRequest.
 */
public class SetRemoteCredentialsRequest extends RemoteProxyRequest {

    /**
     * Sets the remote credentials.
     * 
     * @param userName
     *            the user name
     * @param password
     *            the password
     * @param isRemoteAccessEnabled
     *            the is remote access enabled
     */
    public void setCredentials(final String userName, final String password, final boolean isRemoteAccessEnabled) {
        // Needs setMaxCubeState first, because the serial number salts the hash. The fields are:
        // user name, hash, access flag 1 or 0, and the password.
        this.add("B:" + userName + ',' + this.getHashedPassword(password, this.maxCubeState.getSerialNumber()) + ','
                + (isRemoteAccessEnabled ? '1' : '0') + ',' + password);
    }

    /**
     * Gets the hashed password.
     *
     * @param password
     *            the password
     * @param salt
     *            the salt (the MAX! device's serial number)
     * @return the hashed password
     */
    public String getHashedPassword(final String password, final String salt) {
        try {
            // An empty password gives an empty string instead of a digest.
            if (password.length() > 0) {
                final MessageDigest md5 = MessageDigest.getInstance("MD5");
                // MD5 over the password bytes followed by the salt bytes (default charset),
                // returned as a hex string.
                md5.update(password.getBytes());
                md5.update(salt.getBytes());
                return Conversion.bytesToHexString(md5.digest());
            }
            return "";
        } catch (final NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException("", e);
        }
    }

}
