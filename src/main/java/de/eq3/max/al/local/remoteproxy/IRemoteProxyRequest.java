/*
 * Describes a request as a map of HTTP headers plus body bytes.
 */
package de.eq3.max.al.local.remoteproxy;

import java.io.IOException;
import java.util.Map;

public interface IRemoteProxyRequest {

	Map<String, String> getHttpHeaders() throws IOException;

	byte[] getContent() throws IOException;
}
