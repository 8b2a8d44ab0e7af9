/*
 * LocalValidationException for software information whose argument list has the wrong length;
 * constructors lacking a message use the class's simple name as the text.
 */
package de.eq3.max.al.local.update.software.exceptions;

import de.eq3.max.al.local.validators.exceptions.LocalValidationException;

public class SoftwareInformationHasInvalidCountOfArgumentsException extends LocalValidationException {

    // ---------------------------------------------------------------------------
    // constants
    // ---------------------------------------------------------------------------

    private static final long serialVersionUID = -3282186473145452253L;

    // ---------------------------------------------------------------------------
    // constructors
    // ---------------------------------------------------------------------------

    public SoftwareInformationHasInvalidCountOfArgumentsException() {
        // The no-argument form passes a null cause together with the class name.
        this("SoftwareInformationHasInvalidCountOfArgumentsException", null);
    }

    public SoftwareInformationHasInvalidCountOfArgumentsException(String message) {
        this(message, null);
    }

    /**
     * Only an Exception, not any Throwable, is accepted as the cause.
     */
    public SoftwareInformationHasInvalidCountOfArgumentsException(Exception cause) {
        this("SoftwareInformationHasInvalidCountOfArgumentsException", cause);
    }

    public SoftwareInformationHasInvalidCountOfArgumentsException(String message, Exception cause) {
        super(message, cause);
    }

}
