package com.jalvono.mlwf.markup.impl.model.convert;

/**
 * Raised when a text can't be converted to a value, or a value has no converter.
 */
public class ConverterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so converters can raise it through methods that declare no exceptions.
     */
    public ConverterException(String message) {
        super(message);
    }

    public ConverterException(String message, Throwable cause) {
        super(message, cause);
    }
}
