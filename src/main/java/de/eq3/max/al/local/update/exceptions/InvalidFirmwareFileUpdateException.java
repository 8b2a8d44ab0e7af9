/*
 * UpdateException for a firmware file that cannot be turned into frames, as declared by
 * CubeUpdater.getFirmwareFrames; constructors without a message fall back to a fixed default text.
 */
package de.eq3.max.al.local.update.exceptions;

import de.eq3.max.al.core.update.UpdateException;

public class InvalidFirmwareFileUpdateException extends UpdateException {

    // ---------------------------------------------------------------------------
    // constants
    // ---------------------------------------------------------------------------

    private static final String DEFAULT_MESSAGE = "invalid firmware file";

    private static final long serialVersionUID = 6814285506735131300L;

    // ---------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------

    public InvalidFirmwareFileUpdateException() {
        // Delegates to the message constructor with the default text.
        this(DEFAULT_MESSAGE);
    }

    public InvalidFirmwareFileUpdateException(String message) {
        super(message);
    }

    /**
     * A wrapped cause keeps the default text instead of its own message.
     */
    public InvalidFirmwareFileUpdateException(Throwable cause) {
        this(DEFAULT_MESSAGE, cause);
    }

    public InvalidFirmwareFileUpdateException(String message, Throwable cause) {
        super(message, cause);
    }

}
