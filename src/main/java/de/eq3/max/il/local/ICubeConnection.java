/*
 * Operations the gateway needs from a cube connection: process runs the session on the worker
 * thread, while execute and the getters serve caller threads.
 */
package de.eq3.max.il.local;

import java.io.BufferedWriter;
import java.io.IOException;

public interface ICubeConnection {
	void process() throws IOException;
	void close();
	
	void execute(ICubeConnectionCommand command) throws IOException;

	String getCurrentExecutedCommand();
	
	BufferedWriter getWriter();
	
	boolean isConnected();
	
	long getLastAccessTimestamp();

	boolean isInclusionMode();
	
	String getCubeIPAddress();
	String getLocalIPAddress();
	
}
