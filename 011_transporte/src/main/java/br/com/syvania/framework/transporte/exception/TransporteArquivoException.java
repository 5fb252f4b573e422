/*
 * Base checked exception for unexpected problems while moving files; every other exception in this
 * package except UnsupportedProtocolException extends it, and TransporteArquivoListener.onError
 * declares it, so one catch covers them.
 */
package br.com.syvania.framework.transporte.exception;

/**
 * Lançado quando encontra algum problema inesperado na movimentação dos arquivos.
 * 
 * 
 */
public class TransporteArquivoException extends Exception {
	private static final long serialVersionUID = -7972483117216770274L;

	public TransporteArquivoException() {
		super();
	}

	public TransporteArquivoException(String message, Throwable cause) {
		super(message, cause);
	}

	public TransporteArquivoException(String message) {
		super(message);
	}

	public TransporteArquivoException(Throwable cause) {
		super(cause);
	}
}
