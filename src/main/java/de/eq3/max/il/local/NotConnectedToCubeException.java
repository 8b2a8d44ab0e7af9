package de.eq3.max.il.local;

/**
 * Thrown when a cube operation needs a connection that does not exist.
 */
public class NotConnectedToCubeException extends CubeException {

    /**
     * Fixed serial version, so serialized instances stay compatible while the fields stay
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new NotConnectedToCubeException without a message and a nested error cause.
     */
    public NotConnectedToCubeException() {
    }

    /**
     * Creates a new NotConnectedToCubeException with a message and a nested error cause.
     * @param message The message describing the error in detail.
     * @param cause The nested error cause.
     */
    public NotConnectedToCubeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new NotConnectedToCubeException with a message but without a nested error cause.
     * @param message The message describing the error in detail.
     */
    public NotConnectedToCubeException(String message) {
        super(message);
    }

    /**
     * Creates a new NotConnectedToCubeException without a message but with a nested error cause.
     * @param cause The nested error cause.
     */
    public NotConnectedToCubeException(Throwable cause) {
        super(cause);
    }
}
