package de.eq3.max.al.local.remoteproxy;

import de.eq3.max.al.core.ApplicationException;

/**
 * The Class RemoteUserAlreadyExists.
 */
public class RemoteUserAlreadyExists extends ApplicationException {

    /** The serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new remote user already exists.
     */
    public RemoteUserAlreadyExists() {
        super();
    }

    /**
     * Instantiates a new remote user already exists.
     *
     * @param message
     *            the message
     * @param cause
     *            the cause
     */
    public RemoteUserAlreadyExists(final String message, final Throwable cause) {
        super(message, cause);

    }

    /**
     * Instantiates a new remote user already exists.
     *
     * @param message
     *            the message
     */
    public RemoteUserAlreadyExists(final String message) {
        // MaxRemoteProxy passes the user name as the message when the credentials reply is not OK.
        super(message);
    }

    /**
     * Instantiates a new remote user already exists.
     *
     * @param cause
     *            the cause
     */
    public RemoteUserAlreadyExists(final Throwable cause) {
        super(cause);
    }

}
