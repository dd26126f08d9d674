package com.teltavia.netlib.service.converter.gson;

import java.io.IOException;

/**
 * Exception thrown when a read or write operation fails due to an encoding problem.
 */
public class ConversionException extends IOException {

    /**
     * Extends IOException so it can be thrown from converter methods that declare only
     * IOException.
     */
    public ConversionException(String description) {
        super(description);
    }

    public ConversionException(String description, Throwable cause) {
        super(description, cause);
    }

    public ConversionException(Throwable cause) {
        super(cause);
    }
}
