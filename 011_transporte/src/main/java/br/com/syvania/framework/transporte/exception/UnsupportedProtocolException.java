/*
 * Unchecked exception for a protocol that is not configured; as it extends RuntimeException rather
 * than TransporteArquivoException, it escapes handlers of that type and needs no throws clause.
 */
package br.com.syvania.framework.transporte.exception;

/**
 * Protocolo nao configurado
 * 
 *
 */
public class UnsupportedProtocolException extends RuntimeException {
	private static final long serialVersionUID = 4942179341073939093L;

	public UnsupportedProtocolException(String message) {
		super(message);
	}
	
	public UnsupportedProtocolException(Throwable cause) {
		super(cause);
	}
	
	public UnsupportedProtocolException(String message, Throwable cause) {
		super(message, cause);
	}
}
