package br.com.syvania.framework.core.task.execption;

/**
 * Extends RuntimeException, so it propagates through methods without a throws clause and needs no
 * catch.
 */
public class TaskRequestedCancelException extends RuntimeException {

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
    public TaskRequestedCancelException(final String pstrMessage, final Throwable pxceException) {
	super(pstrMessage, pxceException);
    }

    public TaskRequestedCancelException(String pstrMessage) {
	super(pstrMessage);
    }
}
