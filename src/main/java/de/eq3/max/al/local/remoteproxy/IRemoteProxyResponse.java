/*
 * Gives the string values stored under a one-character command code.
 */
package de.eq3.max.al.local.remoteproxy;

public interface IRemoteProxyResponse {
	
	String[] getCommand(char commandCode);
}
