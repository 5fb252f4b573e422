/*
 * Checked exception for a file that could not be fetched from FTP because it was not found; its
 * constructors forward message and cause to TransporteArquivoException.
 */
package br.com.syvania.framework.transporte.exception;

/**
 * Nao consegui pegar o arquivo do FTP, nao encontrado
 * 
 *
 */
public class FtpSFileExistsException extends TransporteArquivoException {
	private static final long serialVersionUID = 536481195411345034L;

	public FtpSFileExistsException() {
		super();
	}

	public FtpSFileExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public FtpSFileExistsException(String message) {
		super(message);
	}

	public FtpSFileExistsException(Throwable cause) {
		super(cause);
	}
}
