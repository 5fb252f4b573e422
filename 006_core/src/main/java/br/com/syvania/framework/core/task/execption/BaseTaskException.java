package br.com.syvania.framework.core.task.execption;

import br.com.syvania.framework.util.exception.BaseFailureException;

/**
 * All four constructors pass straight to BaseFailureException, so message and cause handling is
 * decided there, not here.
 */
public class BaseTaskException extends BaseFailureException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -1722166921293305292L;

    /**
     * Instantiates a new base task exception.
     * 
     * @param pException
     *            - Exception
     */
    public BaseTaskException(Throwable pException) {
	super(pException);
    }

    /**
     * Instantiates a new base task exception.
     * 
     * @param pMensagem
     *            - String
     */
    public BaseTaskException(String pMensagem) {
	super(pMensagem);
    }

    /**
     * Instantiates a new base task exception.
     * 
     * @param pMensagem
     *            - String
     * @param pException
     *            - Exception
     */
    public BaseTaskException(String pMensagem, Throwable pException) {
	super(pMensagem, pException);
    }

    /**
     * Construtor
     */
    public BaseTaskException() {
	super();
    }

}
