package br.com.syvania.framework.core.task;

/**
 * Implemented by tasks that provide a title for their statistics information.
 */
public interface StatisticTask {
	
	/**
	 * @return Titulo da Informacao de Estatistica
	 */
	String getEstatisticaTitulo();

}
