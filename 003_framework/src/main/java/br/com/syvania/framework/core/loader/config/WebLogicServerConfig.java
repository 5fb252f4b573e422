package br.com.syvania.framework.core.loader.config;

import br.com.syvania.framework.util.loader.ServerConfig;

/**
 * Permite a utilização de um loader específico para WebLogic. Retorna as
 * chaves descobertas para executar a transação.
 */
public class WebLogicServerConfig implements ServerConfig {
	private static final long serialVersionUID = -5483623808400663269L;
	
	/**
	 * These are fixed JNDI names for the transaction lookups on WebLogic, and this class has no
	 * configuration hook.
	 */
	public String getTransactionManagerJNDIName() {
		return "javax.transaction.TransactionManager";
	}
	
	public String getUserTransactionJNDIName() {
		return "javax.transaction.UserTransaction";
	}
}
