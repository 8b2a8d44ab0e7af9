/*
 * Signals a failed cube exchange: no hello line, unsupported firmware, a stream closed by the
 * cube, a missing acknowledge, an interrupted queue, or an error of unknown type.
 */
package de.eq3.max.il.local;

public class CubeCommunicationFailedException extends CubeException {

	private static final long serialVersionUID = 1L;

	public CubeCommunicationFailedException() {
		super();
	}
	
	public CubeCommunicationFailedException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
	public CubeCommunicationFailedException(String msg) {
		super(msg);
	}

	public CubeCommunicationFailedException(Throwable cause) {
		super(cause);
	}
}
