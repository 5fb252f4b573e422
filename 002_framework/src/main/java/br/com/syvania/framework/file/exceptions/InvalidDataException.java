/*
 * Signals a value that cannot be parsed or formatted: the formatter wraps number and date parse
 * failures in it, and throws it when a value's type does not fit the requested field type.
 */
package br.com.syvania.framework.file.exceptions;

import br.com.syvania.framework.util.exception.BaseFailureException;

/**
 * Representa um erro de dados invalidos.
 * 
 *
 */
public class InvalidDataException extends BaseFailureException {

    private static final long serialVersionUID = 6090548503938221943L;

    public InvalidDataException() {
        super();
    }

    /**
     * @param message
     * @param throwable
     */
    public InvalidDataException(String message, Throwable throwable) {
        // Keeps the original parse failure as the cause.
        super(message, throwable);
    }

    /**
     * @param message
     */
    public InvalidDataException(String message) {
        super(message);
    }

    /**
     * @param throwable
     */
    public InvalidDataException(Throwable throwable) {
        super(throwable);
    }

}
