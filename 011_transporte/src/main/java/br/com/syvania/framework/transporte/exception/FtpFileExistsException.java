/*
 * Checked exception for problems with a file's existence on FTP; its constructors forward message
 * and cause to TransporteArquivoException, whose handlers therefore also catch it.
 */
package br.com.syvania.framework.transporte.exception;

/**
 * Erro relativo a existencia de arquivo no FTP.
 * 
 *
 */
public class FtpFileExistsException extends TransporteArquivoException {
	private static final long serialVersionUID = 536481195411345034L;

	public FtpFileExistsException() {
		super();
	}

	public FtpFileExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public FtpFileExistsException(String message) {
		super(message);
	}

	public FtpFileExistsException(Throwable cause) {
		super(cause);
	}
}
