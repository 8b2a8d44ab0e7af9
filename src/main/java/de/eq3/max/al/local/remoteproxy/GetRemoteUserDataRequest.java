/*
 * Builds a request whose single line is "O:" plus a checked key and CRLF.
 */
package de.eq3.max.al.local.remoteproxy;

import javax.validation.ValidationException;

public class GetRemoteUserDataRequest extends RemoteProxyRequest {
	
	private static final int MAX_KEY_LENGTH = 64;

	public GetRemoteUserDataRequest(final String key) {
		validate(key);
		add("O:" + key + "\r\n");
	}
	
	private void validate(final String key) {
		// Only letters, digits and underscores up to 64 characters pass, and an empty key passes.
		if (!key.matches("[_a-zA-Z0-9]*") || (key.length() > MAX_KEY_LENGTH)) {
			throw new ValidationException("invalid key");
		}
	}

}
