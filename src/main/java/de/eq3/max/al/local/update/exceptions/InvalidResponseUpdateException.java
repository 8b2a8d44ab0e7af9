/*
 * UpdateException that carries the single-character id of a response judged invalid. Every
 * constructor path stores the id, and getId exposes it.
 */
package de.eq3.max.al.local.update.exceptions;

import de.eq3.max.al.core.update.UpdateException;

public class InvalidResponseUpdateException extends UpdateException {

    // ---------------------------------------------------------------------------
    // constants
    // ---------------------------------------------------------------------------

    private static final String DEFAULT_MESSAGE = "invalid response id: %c";

    private static final long serialVersionUID = 2689633532458481425L;

    // ---------------------------------------------------------------------------
    // fields
    // ---------------------------------------------------------------------------

    private char id;

    // ---------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------

    public InvalidResponseUpdateException(char id) {
        // Formats the id into the default text, so id 'X' gives the message "invalid response id:
        // X".
        this(id, String.format(DEFAULT_MESSAGE, id));
    }

    // ---------------------------------------------------------------------------
    // properties
    // ---------------------------------------------------------------------------

    public char getId() {
        return id;
    }

    // ---------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------

    public InvalidResponseUpdateException(char id, String message) {
        // With a custom message the id is still recorded, so getId works whatever the text says.
        super(message);
        this.id = id;
    }

    public InvalidResponseUpdateException(char id, Throwable cause) {
        // As in the one-argument form, the text is built from the id, and the cause's message is
        // not used.
        this(id, String.format(DEFAULT_MESSAGE, id), cause);
    }

    public InvalidResponseUpdateException(char id, String message, Throwable cause) {
        super(message, cause);
        this.id = id;
    }

}
