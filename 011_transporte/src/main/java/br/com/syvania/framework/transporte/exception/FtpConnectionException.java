/*
 * Checked exception for a failed connection to an FTP server; each constructor passes its message
 * and cause unchanged to TransporteArquivoException, so handlers of that type catch it.
 */
package br.com.syvania.framework.transporte.exception;

/**
 * Lançado quando encontra erro de conexão ao servidor FTP.
 * 
 *
 */
public class FtpConnectionException extends TransporteArquivoException {
	private static final long serialVersionUID = -2650764386840833600L;

	public FtpConnectionException() {
		super();
	}

	public FtpConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

	public FtpConnectionException(String message) {
		super(message);
	}

	public FtpConnectionException(Throwable cause) {
		super(cause);
	}
	
}
