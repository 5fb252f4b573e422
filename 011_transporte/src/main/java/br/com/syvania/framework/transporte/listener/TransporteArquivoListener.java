package br.com.syvania.framework.transporte.listener;

import br.com.syvania.framework.transporte.exception.TransporteArquivoException;

/**
 * Interface para transporte de arquivo
 * 
 *
 */
public interface TransporteArquivoListener {
	/**
	 * Executado quando ocorre um erro.
	 * 
	 * @param e excessao ocorrida
	 * @param original nome do arquivo original
	 * @param destino diretorio para transferencia
	 * @param tentativa contador de retentativas
	 */
	void onError(Exception e, String original, String destino, Integer tentativa) throws TransporteArquivoException;

	/**
	 * Executado quando a transferencia for concluida com sucesso.
	 * 
	 * @param original nome do arquivo original
	 * @param destino diretorio para transferencia
	 */
	void onSuccess(String original, String destino);
}
