/*
 * Builds a request whose single line is "W:" plus a checked product key and CRLF.
 */
package de.eq3.max.al.local.remoteproxy;

import javax.validation.ValidationException;

public class ActivateProductRequest extends RemoteProxyRequest {
	
	private static final int MAX_VALUE_LENGTH = 40;

	public ActivateProductRequest(final String productKey) {
		validateValue(productKey);
		add("W:" + productKey + "\r\n");
	}
	
	private void validateValue(final String value) {
		// Only A-Z, digits and hyphens up to 40 characters pass, so "ABC-123" passes, "abc" throws
		// and an empty key passes.
		if (!value.matches("[A-Z0-9-]*") || (value.length() > MAX_VALUE_LENGTH)) {
			throw new ValidationException("value");
		}
	}
}
