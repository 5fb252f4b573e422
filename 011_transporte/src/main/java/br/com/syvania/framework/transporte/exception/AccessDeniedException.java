/*
 * Checked exception for failures in accessing the server; because it extends
 * TransporteArquivoException, a handler for that base type also receives it.
 */
package br.com.syvania.framework.transporte.exception;

/**
 * Lançado quando encontra erro no acesso ao servidor.
 * 
 * 
 */
public class AccessDeniedException extends TransporteArquivoException {
	private static final long serialVersionUID = 5013365853472164412L;

	public AccessDeniedException() {
		super();
	}

	public AccessDeniedException(String message, Throwable cause) {
		super(message, cause);
	}

	public AccessDeniedException(String message) {
		super(message);
	}

	public AccessDeniedException(Throwable cause) {
		super(cause);
	}

}
