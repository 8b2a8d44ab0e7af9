/*
 * Builds a request whose only line is the code "V:" with CRLF.
 */
package de.eq3.max.al.local.remoteproxy;

public class CheckProductActivationRequest extends RemoteProxyRequest {
	
	public CheckProductActivationRequest() {
		add("V:" + "\r\n");
	}
}
