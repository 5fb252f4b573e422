package br.com.syvania.framework.util.exception;

public class BaseFailureException extends AbstractBaseException {

    private static final long serialVersionUID = -6084328442869850318L;

    /**
     * Construtor que encapsula uma exceção no tipo BaseFailureException.
     * @param throwable
     */
    public BaseFailureException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * Construtor que encapsula uma exceção no tipo BaseFailureException.
     * @param message
     */
    public BaseFailureException(final String message) {
        super(message);
    }

    /**
     * Construtor que encapsula uma exceção no tipo BaseFailureException.
     * @param message
     * @param throwable
     */
    public BaseFailureException(final String message, final Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Construtor básico.
     */
    public BaseFailureException() {
        super();
    }

}
