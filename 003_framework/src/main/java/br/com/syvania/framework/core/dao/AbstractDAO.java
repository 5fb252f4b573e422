/*
 * Builds batch SQL updates on a datasource found through JNDI. The JNDI name is read from the
 * injected DBService's properties, under a key that each subclass supplies. setDBService must be
 * called before createBatchSqlUpdate, because both steps read dbService.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.dao.util.NETFrameworkBatchSQLUpdate;
import br.com.syvania.framework.core.dao.util.SQLUpdateBatchBuilder;
import br.com.syvania.framework.util.exception.BaseFailureException;

import javax.naming.NamingException;

import org.springframework.jdbc.object.BatchSqlUpdate;

public abstract class AbstractDAO extends AbstractDataSourceProvider {

	protected DBService dbService;

	abstract String getDBServiceJNDIConnectionPropertyName();

	String getCurrentDataSourceJNDI() {
		// O nome JNDI do datasource é lido das propriedades do DBService
		return this.dbService.getProperties().getProperty(getDBServiceJNDIConnectionPropertyName());
	}

	public void setDBService(DBService jdbcService) {
		this.dbService = jdbcService;
	}

	/**
	 * The builder provides the SQL, parameter types and batch size; the datasource is resolved
	 * again on every call.
	 */
	public BatchSqlUpdate createBatchSqlUpdate(SQLUpdateBatchBuilder batchBuilder) {
		try {
			return new NETFrameworkBatchSQLUpdate(getDataSource(getCurrentDataSourceJNDI()), batchBuilder.getSQL(),
					batchBuilder.getSqlTypes(), batchBuilder.getBatchSize());
		} catch (NamingException e) {
			// JNDI failures become an unchecked BaseFailureException that names the service.
			throw new BaseFailureException("Error trying to get the datasource for this database service : "
					+ this.dbService.getName(), e);
		}
	}

}
