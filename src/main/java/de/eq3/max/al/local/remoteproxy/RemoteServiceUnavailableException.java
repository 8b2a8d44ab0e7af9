package de.eq3.max.al.local.remoteproxy;

import de.eq3.max.al.core.ApplicationException;

/**
 * The Class RemoteServiceUnavailableException.
 */
public class RemoteServiceUnavailableException extends ApplicationException {

    /** The serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new remote service unavailable exception.
     */
    public RemoteServiceUnavailableException() {
        super();
    }

    /**
     * Instantiates a new remote service unavailable exception.
     *
     * @param message
     *            the message
     * @param cause
     *            the cause
     */
    public RemoteServiceUnavailableException(final String message, final Throwable cause) {
        // MaxRemoteProxy uses this form to wrap any failure while resolving the device app URL.
        super(message, cause);

    }

    /**
     * Instantiates a new remote service unavailable exception.
     *
     * @param message
     *            the message
     */
    public RemoteServiceUnavailableException(final String message) {
        // UrlRetriever throws this form when neither the stored nor the fallback lookup URL
        // produced a device app URL.
        super(message);
    }

    /**
     * Instantiates a new remote service unavailable exception.
     *
     * @param cause
     *            the cause
     */
    public RemoteServiceUnavailableException(final Throwable cause) {
        super(cause);
    }

}
