package de.eq3.max.al.local.remoteproxy;

import javax.validation.ValidationException;

/**
 * The Class SetRemoteUserDataRequest.
 */
public class SetRemoteUserDataRequest extends RemoteProxyRequest {

    /** The Constant MAX_KEY_LENGTH. */
    private static final int MAX_KEY_LENGTH = 64;

    /** The Constant MAX_VALUE_LENGTH. */
    private static final int MAX_VALUE_LENGTH = 1024;

    /**
     * Instantiates a new sets the remote user data request.
     *
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public SetRemoteUserDataRequest(final String key, final String value) {
        // Validation runs before anything is added, so invalid input leaves no command queued.
        this.validateKey(key);
        this.validateValue(value);
        this.add("P:" + key + "," + value + "\r\n");
    }

    /**
     * Validate key.
     *
     * @param key
     *            the key
     */
    private void validateKey(final String key) {
        // Letters, digits and underscore only, at most 64 characters. An empty key passes.
        if (!key.matches("[_a-zA-Z0-9]*") || (key.length() > MAX_KEY_LENGTH)) {
            throw new ValidationException("invalid key");
        }
    }

    /**
     * Validate value.
     *
     * @param value
     *            the value
     */
    private void validateValue(final String value) {
        // CR, LF and comma would break the "P:key,value" line or its fields. The value may be at
        // most 1024 characters.
        if (!value.matches("[^\r\n,]*") || (value.length() > MAX_VALUE_LENGTH)) {
            throw new ValidationException("value");
        }
    }
}
