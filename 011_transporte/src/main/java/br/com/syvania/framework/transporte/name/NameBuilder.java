package br.com.syvania.framework.transporte.name;

/**
 * Gerador de nomes
 * 
 *
 */
public interface NameBuilder {
	/**
	 * Retorna o nome do arquivo original
	 * 
	 * @param baseName nome base
	 * @return nome do arquivo
	 */
	String getOriginName(String baseName);

	/**
	 * Retorna o nome do arquivo
	 * 
	 * @param baseName nome base
	 * @return nome do arquivo
	 */
	String getTempName(String baseName);
}
