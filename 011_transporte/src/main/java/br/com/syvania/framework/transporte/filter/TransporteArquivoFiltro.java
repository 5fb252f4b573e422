package br.com.syvania.framework.transporte.filter;

import br.com.syvania.framework.transporte.parser.FileNameParser;

/**
 * Filtra transporte de arquivo
 * 
 *
 */
public interface TransporteArquivoFiltro {
	/**
	 * Filtra
	 * 
	 * @param nomeArquivo nome do arquivo
	 * @return True se o arquivo passa no filtro
	 */
	boolean filtrar(String nomeArquivo);

	/**
	 * Retorna um Parcer
	 * 
	 * @return FileNameParser
	 */
	FileNameParser getFileNameParser();
}
