/*
 * UpdateException for a lost link to the cube; CubeUpdater lets it escape from initUpdate and
 * waitForReboot. Constructors without a message use a fixed default text.
 */
package de.eq3.max.al.local.update.exceptions;

import de.eq3.max.al.core.update.UpdateException;

public class ConnectionLostUpdateException extends UpdateException {

    // ---------------------------------------------------------------------------
    // constants
    // ---------------------------------------------------------------------------

    private static final String DEFAULT_MESSAGE = "update error: connection lost";

    private static final long serialVersionUID = 3423739020210623916L;

    // ---------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------

    public ConnectionLostUpdateException() {
        this(DEFAULT_MESSAGE);
    }

    public ConnectionLostUpdateException(String message) {
        super(message);
    }

    /**
     * A wrapped cause keeps the default text rather than the cause's own message.
     */
    public ConnectionLostUpdateException(Throwable cause) {
        this(DEFAULT_MESSAGE, cause);
    }

    public ConnectionLostUpdateException(String message, Throwable cause) {
        super(message, cause);
    }

}
