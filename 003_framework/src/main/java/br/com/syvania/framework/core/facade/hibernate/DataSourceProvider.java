/*
 * Resolves a DataSource by looking up the given JNDI name; a NamingException from the lookup
 * propagates, and an object of another type fails the cast.
 */
package br.com.syvania.framework.core.facade.hibernate;

import br.com.syvania.framework.core.dao.AbstractDataSourceProvider;
import br.com.syvania.framework.core.jndi.JNDIUtils;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Obtém DataSources via JNDI.
 * 
 */
class DataSourceProvider extends AbstractDataSourceProvider {
	
	DataSource getDataSource(String jndiName) throws NamingException {
		DataSource datasource = (DataSource) JNDIUtils.lookup(jndiName);
		return datasource;
	}
}
