package br.com.syvania.framework.transporte.parser;

/**
 * Parcer para transporte de arquivo
 * 
 *
 */
public interface FileNameParser {
	/**
	 * Obtem o padrao compilado
	 * 
	 * @return padrao compilado
	 */
	String getCompiledPattern();

	/**
	 * Obtem o pre padrao compilado
	 * 
	 * @return padrao compilado
	 */
	String getPreCompiledPattern();
}
