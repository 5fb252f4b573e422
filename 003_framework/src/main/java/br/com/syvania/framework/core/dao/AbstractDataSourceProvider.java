package br.com.syvania.framework.core.dao;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public abstract class AbstractDataSourceProvider {

	/**
	 * Each call creates a new InitialContext and repeats the lookup. Nothing is cached.
	 */
	DataSource getDataSource(String jndiName) throws NamingException {
		InitialContext context;
		context = new InitialContext();
		DataSource datasource;
		try {
			datasource = (DataSource) context.lookup(jndiName);
		} finally {
			context.close();
		}

		return datasource;
	}
}
