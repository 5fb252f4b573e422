package br.com.syvania.framework.core.task.execption;

import br.com.syvania.framework.util.exception.BaseBusinessException;

/**
 * Both constructors pass through to BaseBusinessException; this class adds no state of its own.
 */
public class TaskParcialCompleteException extends BaseBusinessException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -3417648050255191430L;

    /***
     * Construtor principal com mensagem especifica.
     * 
     * @param pstrMessage
     *            - Descricao do erro.
     * @param pxceException
     *            - Exception que causou o erro que ira ser convertida.
     ***/
    public TaskParcialCompleteException(final String pstrMessage, final Throwable pxceException) {
	super(pstrMessage, pxceException);
    }

    /**
     * Variant without a cause, for conditions raised directly rather than converted from another
     * exception.
     */
    public TaskParcialCompleteException(String pstrMessage) {
	super(pstrMessage);
    }
}
