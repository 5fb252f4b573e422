/*
 * Looks up a DataSource by JNDI name and casts the result; lookup errors propagate to the caller.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.jndi.JNDIUtils;

import javax.naming.NamingException;
import javax.sql.DataSource;

public abstract class AbstractDataSourceProvider {

	DataSource getDataSource(String jndiName) throws NamingException {
		return (DataSource) JNDIUtils.lookup(jndiName);
	}
}
