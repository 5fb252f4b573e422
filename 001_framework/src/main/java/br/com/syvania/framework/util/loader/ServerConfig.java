package br.com.syvania.framework.util.loader;

import java.io.Serializable;

public interface ServerConfig extends Serializable {

	/**
	 * Get the TransactionManager JNDI path.
	 *
	 * @return String
	 */
	String getTransactionManagerJNDIName();

	/**
	 * Get the UserTransaction JNDI path.
	 *
	 * @return String
	 */
	String getUserTransactionJNDIName();

}
