/*
 * Supplies a DataSource; the lookup may fail with a JNDI NamingException.
 */
package br.com.syvania.framework.core.dao;

import javax.naming.NamingException;
import javax.sql.DataSource;

public interface DataSourceProvider {

	public DataSource getDataSource() throws NamingException;
}
