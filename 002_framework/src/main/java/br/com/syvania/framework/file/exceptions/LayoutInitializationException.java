package br.com.syvania.framework.file.exceptions;

import br.com.syvania.framework.util.exception.BaseFailureException;

/**
 * Representa a excecao disparada durante o processamento do layout.
 * 
 * 
 */
public class LayoutInitializationException extends BaseFailureException {

    private static final long serialVersionUID = -5154500622717133338L;

    /**
     * Construtor padrao.
     */
    public LayoutInitializationException() {
        super();
    }

    /**
     * @param message
     * @param throwable
     */
    public LayoutInitializationException(String message, Throwable throwable) {
        // Keeps the cause, so the original failure remains in the trace next to the layout
        // message.
        super(message, throwable);
    }

    /**
     * @param message
     */
    public LayoutInitializationException(String message) {
        super(message);
    }

    /**
     * @param throwable
     */
    public LayoutInitializationException(Throwable throwable) {
        // The message comes from the base class's handling of the cause.
        super(throwable);
    }

}
