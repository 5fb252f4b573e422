/*
 * Checked exception for a failed connection to the FTP server; it subclasses
 * TransporteArquivoException and only forwards message and cause to it.
 */
package br.com.syvania.framework.transporte.exception;

/**
 * Nao consegui conectar ao FTP
 * 
 *
 */
public class FtpSConnectionException extends TransporteArquivoException {
	private static final long serialVersionUID = 536481195411345034L;

	public FtpSConnectionException() {
		super();
	}

	public FtpSConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

	public FtpSConnectionException(String message) {
		super(message);
	}

	public FtpSConnectionException(Throwable cause) {
		super(cause);
	}
}
