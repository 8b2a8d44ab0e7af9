/*
 * Declares the remote proxy operations: reading and writing remote credentials, the access flag
 * and user data stored by key, querying software versions, and checking or activating a product by
 * key. Every call except setInitialized may throw IOException, and the setters report success as a
 * boolean.
 */
package de.eq3.max.al.local.remoteproxy;

import de.eq3.max.al.core.cubestate.ProductActivation;
import de.eq3.max.al.core.cubestate.ProductInformation;
import de.eq3.max.al.core.security.IRemoteCredentials;

import java.io.IOException;
import java.util.List;

public interface IMaxRemoteProxy {

	boolean setRemoteCredentials(String userName, String password, boolean enabled) throws IOException;

	IRemoteCredentials getRemoteCredentials() throws IOException;

	List<String> getCurrentSoftwareVersion() throws IOException;

	boolean setRemoteUserData(String key, String value) throws IOException;

	String getRemoteUserData(String key) throws IOException;

	ProductInformation checkProductActivation() throws IOException;

	ProductActivation activateProduct(String productKey) throws IOException;

	boolean setRemoteAccess(boolean enabled) throws IOException;
	
	void setInitialized(boolean initialized);

}
