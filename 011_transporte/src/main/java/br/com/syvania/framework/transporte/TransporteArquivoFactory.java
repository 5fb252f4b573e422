/*
 * Maps each protocol constant to a fresh transport instance through one eagerly created shared
 * factory. Each call returns a new, unconnected object, so callers never share FTP connection
 * state.
 */
package br.com.syvania.framework.transporte;

import br.com.syvania.framework.transporte.exception.UnsupportedProtocolException;

public class TransporteArquivoFactory {

	private static final TransporteArquivoFactory instance = new TransporteArquivoFactory();

	private TransporteArquivoFactory() {
	}

	public static TransporteArquivoFactory getInstance() {
		return instance;
	}

	public TransporteArquivo getTransporteArquivo(ProtocoloTransporteEnum protocoloTransporteEnum) {
		TransporteArquivo result;

		if (ProtocoloTransporteEnum.FTP == protocoloTransporteEnum) {
			result = new TransporteArquivoFtp();

		} else if (ProtocoloTransporteEnum.FTPS == protocoloTransporteEnum) {
			result = new TransporteArquivoFtpS();
			
		} else if (ProtocoloTransporteEnum.FILE == protocoloTransporteEnum ) {
			result = new TransporteArquivoFLocal();
			
		} else {
			// Also reached for a null argument, since none of the == tests matches null.
			throw new UnsupportedProtocolException("Nao existe implementacao de TransporteArquivo para o protocolo informado.");
		}

		return result;
	}

}
