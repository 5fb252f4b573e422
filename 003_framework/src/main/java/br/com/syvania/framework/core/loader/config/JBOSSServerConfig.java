package br.com.syvania.framework.core.loader.config;

import br.com.syvania.framework.util.loader.ServerConfig;

/**
 * Permite a utilização de um loader específico para JBOSS. Retorna as
 * chaves descobertas para executar a transação.
 */
public class JBOSSServerConfig implements ServerConfig {
	private static final long serialVersionUID = -7757548492612109459L;
	
	/**
	 * These are fixed JNDI names for the transaction lookups on JBoss, and there is no way to
	 * configure them.
	 */
	public String getTransactionManagerJNDIName() {
		return "java:/TransactionManager";
	}
	
	public String getUserTransactionJNDIName() {
		return "UserTransaction";
	}
}
