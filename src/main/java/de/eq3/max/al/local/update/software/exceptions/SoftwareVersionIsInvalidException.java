/*
 * LocalValidationException for a software version string that fails validation; when no message is
 * given, it uses the class's simple name as the text.
 */
package de.eq3.max.al.local.update.software.exceptions;

import de.eq3.max.al.local.validators.exceptions.LocalValidationException;

public class SoftwareVersionIsInvalidException extends LocalValidationException {

    // ---------------------------------------------------------------------------
    // constants
    // ---------------------------------------------------------------------------

    private static final long serialVersionUID = 2678346856369717639L;

    // ---------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------

    public SoftwareVersionIsInvalidException() {
        // The no-argument form passes a null cause together with the class name.
        this("SoftwareVersionIsInvalidException", null);
    }

    public SoftwareVersionIsInvalidException(String message) {
        this(message, null);
    }

    /**
     * Accepts an Exception rather than any Throwable as its cause, unlike the update exceptions.
     */
    public SoftwareVersionIsInvalidException(Exception cause) {
        this("SoftwareVersionIsInvalidException", cause);
    }

    public SoftwareVersionIsInvalidException(String message, Exception cause) {
        super(message, cause);
    }

}
