/*
 * Mutable bean holding a cube's remote user name and whether remote access is on; both stay null
 * and false until their setters run.
 */
package de.eq3.max.al.core.security;

public class RemoteCredentials implements IRemoteCredentials {

	private String userName;

	private boolean remoteAccessEnabled;

	@Override
	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public boolean isRemoteAccessEnabled() {
		return this.remoteAccessEnabled;
	}

	public void setRemoteAccessEnabled(boolean remoteAccessEnabled) {
		this.remoteAccessEnabled = remoteAccessEnabled;
	}
}
