/*
 * Builds a request whose single line is "G:" followed by CRLF.
 */
package de.eq3.max.al.local.remoteproxy;

public class GetRemoteCredentialsRequest extends RemoteProxyRequest {
	
	public GetRemoteCredentialsRequest() {
		add("G:\r\n");
	}

}
