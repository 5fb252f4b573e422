package br.com.syvania.framework.core.loader.config;

import br.com.syvania.framework.util.loader.ServerConfig;

/**
 * Permite a utilização de um loader específico. As chaves para descoberta
 * dos serviços de UserTransaction e TransactionManager devem ser definidas
 * no arquivo de configuração da aplicação.
 */
public class ConfigurableServerConfig implements ServerConfig {
	private static final long serialVersionUID = -5483623808400663269L;
	/**
	 * Both names come from the application configuration through the setters. They stay null until
	 * set, and the getters return them as given.
	 */
	private String transactionManagerJNDIName;
	private String userTransactionJNDIName;
	
	public String getTransactionManagerJNDIName() {
		return transactionManagerJNDIName;
	}
	
	public String getUserTransactionJNDIName() {
		return userTransactionJNDIName;
	}
	

	public void setTransactionManagerJNDIName(String transactionManagerJNDIName) {
		this.transactionManagerJNDIName = transactionManagerJNDIName;
	}
	
	public void setUserTransactionJNDIName(String userTransactionJNDIName) {
		this.userTransactionJNDIName = userTransactionJNDIName;
	}
}
