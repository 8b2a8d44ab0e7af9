/*
 * Thrown by CubeGateway.connect when a cube connection is already active; each constructor passes
 * its message and cause straight to CubeException.
 */
package de.eq3.max.il.local;

public class AlreadyConnectedToCubeException extends CubeException {
	private static final long serialVersionUID = 1L;
	
	public AlreadyConnectedToCubeException() {
		super();
	}

	public AlreadyConnectedToCubeException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public AlreadyConnectedToCubeException(String msg) {
		super(msg);
	}
	
	public AlreadyConnectedToCubeException(Throwable cause) {
		super(cause);
	}

}
