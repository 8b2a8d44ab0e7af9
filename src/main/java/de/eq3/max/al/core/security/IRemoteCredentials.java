package de.eq3.max.al.core.security;

/**
 * The user name of a cube's remote access and whether that access is enabled.
 */
public interface IRemoteCredentials {

	/**
	 * Only the user name; no password is held here.
	 */
	String getUserName();

	boolean isRemoteAccessEnabled();
}
