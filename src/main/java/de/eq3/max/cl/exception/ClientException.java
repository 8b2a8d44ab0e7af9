package de.eq3.max.cl.exception;

/**
 * An error the client layer reports to its caller.
 */
public class ClientException extends Exception {
	/**
	 * Both constructors require a message; there is no form without arguments.
	 */
	private static final long serialVersionUID = 1L;

	public ClientException(String message) {
		super(message);
	}

	public ClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
