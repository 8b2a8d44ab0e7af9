/*
 * Application-level exception for a firmware update request that clashes with one already in
 * progress; constructors without a message use a fixed default text.
 */
package de.eq3.max.al.local.update;

import de.eq3.max.al.core.ApplicationException;

public class UpdateAlreadyInProgressException extends ApplicationException {

    // ---------------------------------------------------------------------------
    // constants
    // ---------------------------------------------------------------------------

    private static final String DEFAULT_MESSAGE = "firmware update already in progress";

    private static final long serialVersionUID = -5955715519673155710L;

    // ---------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------

    public UpdateAlreadyInProgressException() {
        // Delegates to the message constructor with the default text.
        this(DEFAULT_MESSAGE);
    }

    public UpdateAlreadyInProgressException(String message) {
        super(message);
    }

    /**
     * Wrapping a cause keeps the default text rather than taking the cause's own message.
     */
    public UpdateAlreadyInProgressException(Throwable cause) {
        this(DEFAULT_MESSAGE, cause);
    }

    public UpdateAlreadyInProgressException(String message, Throwable cause) {
        super(message, cause);
    }

}
