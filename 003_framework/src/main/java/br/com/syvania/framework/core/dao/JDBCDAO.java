/*
 * Runs stored-procedure calls, parameterized and raw SQL selects, and parameterized updates over
 * plain JDBC, taking connections from JNDI DataSources; most object-mapping and session operations
 * either throw UnsupportedOperationException or do nothing. The public executeBatch overloads open
 * a connection, sometimes first running a session optimizer command on it, and all of them end in
 * the protected executeBatch that takes a Connection, which binds the parameters, executes the
 * call and collects the output values. The callback selects stream each row through a RowMapper
 * into a DAOCallback, calling DAOCallbackDecorator hooks around the loop. When suspension is
 * requested, the active JTA transaction is suspended before the work and resumed in a finally
 * block. Each connection is closed by the method that opened it.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.bean.ResultSetBeanCollection;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.paging.PagingList;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.transaction.InvalidTransactionException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * DAO que executa instruções com JDBC puro.
 *
 */
public class JDBCDAO extends AbstractDAO implements DAO {

	private static final long serialVersionUID = 7734694112584630912L;

	private static final Log log = LogFactory.getLog(JDBCDAO.class);
	
	/**
	 * Key looked up in the dbService properties by getConnection to find the JNDI name of the
	 * DataSource; getDBServiceJNDIConnectionPropertyName returns the same key.
	 */
	private static final String CONNECTION_DATASOURCE = "connection.datasource";

	/** Constante com o comando otimizador */
	private static final String ALTER_SESSION_OPTIMIZER_MODE = "alter session set optimizer_mode = rule";

	/**
	 * Intentionally empty: plain JDBC has no lazy proxies to initialize.
	 */
	public void lazyInitialize(Object beanProperty) {
		// N/A
	}

	public boolean isDirty() {
		return false;
	}

	/**
	 * None of the entity-style delete variants is supported by this DAO; each throws at once.
	 */
	public void delete(Bean baseBean) {
		throw new UnsupportedOperationException();
	}

	public void delete(Bean bean, boolean flush) {
		throw new UnsupportedOperationException();
	}

	public void delete(String queryName, Bean bean) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Runs the procedure inside whatever transaction the caller has; nothing is suspended.
	 */
	public List executeBatch(final String batchCommand, final BatchParameter[] parameters) {
		return executeBatch(batchCommand, parameters, Boolean.FALSE);
	}
	
	/**
	 * Suspends an active JTA transaction for the duration of the call, so the procedure's work is
	 * not part of the caller's transaction.
	 */
	public List executeBatchTransactionSuspended(final String batchCommand, final BatchParameter[] parameters) {
		return executeBatch(batchCommand, parameters, Boolean.TRUE);
	}
	
	/**
	 * Opens a connection from the current DataSource JNDI name and always closes it in finally;
	 * the protected overload it calls never closes the connection itself.
	 */
	private List executeBatch(final String batchCommand, final BatchParameter[] parameters, final Boolean supenderTransaction) {
		Connection connection = null;
		try {
			DataSource datasource = getDataSource(super.getCurrentDataSourceJNDI());
			connection = datasource.getConnection();
			return executeBatch(batchCommand, parameters, connection, supenderTransaction);
		} catch (final Exception ex) {
			// A BaseDAOException is rethrown as it is, so an error that the inner call has already
			// wrapped is not wrapped a second time.
			if (ex instanceof BaseDAOException) {
				throw (BaseDAOException) ex;
			} 
			throw new BaseDAOException(ex);
		} finally {
			JdbcUtils.closeConnection(connection);
		}
	}
	
	public List executeBatch(final String batchCommand, final BatchParameter[] parameters, final boolean optimazer) {
		return executeBatch(batchCommand, parameters, optimazer, Boolean.FALSE);
	}
	
	/**
	 * With optimazer true, the connection is opened here so that the session setting and the
	 * procedure call share one connection; with false, control falls through to the private
	 * overload, which opens its own connection.
	 */
	public List executeBatch(final String batchCommand, final BatchParameter[] parameters, final boolean optimazer, final Boolean suspenderTransaction) {
		Statement stmt = null;
		Connection connection = null;
		if (optimazer) {
			try {
				DataSource datasource = getDataSource(super.getCurrentDataSourceJNDI());
				connection = datasource.getConnection();
				stmt = connection.createStatement();
				// The alter session command changes only this connection's session, which is why
				// the same connection is then passed to the call.
				stmt.executeUpdate(ALTER_SESSION_OPTIMIZER_MODE);
				return executeBatch(batchCommand, parameters, connection, suspenderTransaction);
			} catch (Exception ex) {
				// Framework runtime exceptions pass through unchanged; any other exception,
				// SQLException included, becomes a BaseDAOException.
				if (ex instanceof BaseFailureException
						|| ex instanceof BaseDAOException) {
					throw (RuntimeException) ex;
				}
				throw new BaseDAOException(ex);
			} finally {
				JdbcUtils.closeStatement(stmt);
				JdbcUtils.closeConnection(connection);
			}
		}
		return executeBatch(batchCommand, parameters, suspenderTransaction);
	}
	
	/**
	 * Executa a invocacao ao procedimento {@param batchCommand}, mapeando os
	 * parametros {@parameters}
	 * 
	 * @param batchCommand
	 *            Nome do procedimento a ser executado.
	 * @param parameters
	 *            parametros de entrada da procedure, especificando o tipo, 
	 * @return List - resultados dos parametros de saida
	 */
	protected List<Object> executeBatch(final String batchCommand, final BatchParameter[] parameters, final Connection connection, final Boolean suspenderTransaction) {
		// The caller owns the connection: only the statement is closed here. Output values come
		// back in a list indexed like the parameters array.
		CallableStatement statement = null;
		// Helper tied to this connection; it translates the parameter types to native driver types
		// and converts values in both directions.
		OracleTypesHelper oracleTypesHelper = new OracleTypesHelper(connection);
		List<Object> result;
		TransactionManager tm = null;
		boolean transacionTrue = false;
		Transaction jtaTransaction = null;
		try {
			// The Boolean is unboxed here, so a null flag raises NullPointerException, which the
			// outer catch wraps in BaseDAOException.
			if (suspenderTransaction) {
				tm = getTransactionManager();
				// Only a transaction in STATUS_ACTIVE is suspended; any other status leaves the
				// thread's transaction untouched, and nothing is resumed afterwards.
				transacionTrue = tm.getStatus() == Status.STATUS_ACTIVE;
				if (transacionTrue) {
					jtaTransaction = tm.suspend();
				}
			}
			try {
				statement = connection.prepareCall(batchCommand);
				// JDBC positions start at 1, so array slot j binds placeholder j + 1. A null
				// parameters array fails here and is wrapped by the outer catch.
				for (int j = 0; j < parameters.length; j++) {
					int i = j + 1;
					Object value = parameters[j].getValue();
					int sqlType = oracleTypesHelper.getOracleNativeTypeFromSqlType(parameters[j].getType());
					// Output parameters are registered by position when they have no name and by
					// name otherwise, passing the SQL type name for user-defined types.
					if (parameters[j].isOut()) {
						if (parameters[j].getName() == null) {
							if (parameters[j].getTypeName() == null) {
								statement.registerOutParameter(i, sqlType);
							} else {
								statement.registerOutParameter(i, sqlType, parameters[j].getTypeName());
							}
						} else {
							if (parameters[j].getTypeName() == null) {
								statement.registerOutParameter(parameters[j].getName(), sqlType);
							} else {
								statement.registerOutParameter(parameters[j].getName(), sqlType, parameters[j].getTypeName());
							}
						}
					} else {
						// An input DATE is narrowed from java.util.Date to java.sql.Date with the
						// same millisecond value; a value of any other class fails the cast. A
						// cursor may only be an output parameter.
						if (sqlType == Types.DATE && value != null) {
							value = new Date(((java.util.Date) value).getTime());
						} else if (sqlType == BatchParameter.ORACLE_CURSOR) {
							throw new IllegalArgumentException("Parameter " + i + " of type ORACLE_CURSOR must be for output.");
						}
						// A null input is bound with setNull using the translated type; a non-null
						// input carrying a type name is first converted by the helper into a typed
						// driver value.
						if (value != null) {
							if (parameters[j].getName() == null) {
								if (parameters[j].getTypeName() == null) {
									statement.setObject(i, value);
								} else {
									statement.setObject(i, oracleTypesHelper.getSqlTypedValue(sqlType, value, parameters[j].getTypeName()));
								}
							} else {
								if (parameters[j].getTypeName() == null) {
									statement.setObject(parameters[j].getName(), value);
								} else {
									statement.setObject(parameters[j].getName(), oracleTypesHelper.getSqlTypedValue(sqlType, value, parameters[j].getTypeName()));
								}
							}
						} else if (parameters[j].getName() == null) {
							statement.setNull(i, sqlType);
						} else {
							statement.setNull(parameters[j].getName(), sqlType);
						}
					}
				}
				statement.execute();
				// For every parameter in order, an input adds null, a scalar output adds its
				// converted value, and a plain cursor adds a ResultSetBeanCollection. A cursor
				// handled by a callback adds nothing, so later entries move up one place:
				// parameters [in, callback cursor, out] give [null, outValue].
				result = new ArrayList<Object>();
				for (int i = 0; i < parameters.length; i++) {
					if (parameters[i].isOut()) {
						if (parameters[i].getName() == null ) {
							// A cursor read through an OracleCallbackBatchParameter is streamed
							// row by row to its callback; any other cursor is wrapped whole and
							// added to the result.
							if( parameters[i].getType() == BatchParameter.ORACLE_CURSOR) {
								if( OracleCallbackBatchParameter.class.isAssignableFrom (parameters[i].getClass() ) ) {
									DAOCallback callback = ((OracleCallbackBatchParameter)parameters[i]).getCallback();
									ResultSet resultSet = null;
									try {
										// The loop index is 0-based here, so i + 1 gives the JDBC
										// position.
										resultSet = (ResultSet) statement.getObject(i + 1);
										if (callback instanceof DAOCallbackDecorator) {
											((DAOCallbackDecorator) callback).initializeDAOCallback();
										}
										// Rows are numbered from 1: the first row is mapped and
										// passed to the callback with rownum 1.
										int rownum = 0;
										while (resultSet.next()) {
											rownum++;
											// A parameter without a row mapper gets a
											// DefaultDynamicBeanRowMapper, created anew for each
											// row.
											RowMapper<?, ResultSet> rowMapper = ((OracleCallbackBatchParameter)parameters[i]).getRowMapper();
											if (rowMapper == null) {
												rowMapper = new DefaultDynamicBeanRowMapper<>();
											}
											Bean linha = rowMapper.mapRow(resultSet, rownum);
											// onRowSucess runs only if execute returns normally. A
											// BaseBusinessException goes to onRowBusinessException
											// when the callback handles it and is rethrown
											// otherwise, ending the loop; any other exception goes
											// to treatException or is rethrown. A callback that
											// implements only the general handler still gets
											// business exceptions rethrown.
											try {
												callback.execute(linha, rownum);
												if (callback instanceof DAOCallbackDecorator) {
													((DAOCallbackDecorator) callback).onRowSucess(linha, rownum);
												}
											} catch (BaseBusinessException e) {
												if (callback instanceof DAOCallbackBusinessExceptionTreatment) {
													((DAOCallbackBusinessExceptionTreatment) callback).onRowBusinessException( linha, rownum, e);
												} else {
													throw e;
												}
											} catch (Exception e) {
												if (DAOCallbackExceptionTreatment.class
														.isAssignableFrom(callback
																.getClass())) {
													((DAOCallbackExceptionTreatment) callback).treatException(e, linha, rownum );
												} else {
													throw e;
												}
											}
										}
									} finally {
										// The finally block closes the cursor and calls
										// finalizeDAOCallback even when mapping or a callback
										// fails, so decorator setup is always paired with
										// teardown.
										if (resultSet != null) {
											resultSet.close();
										}
										if (callback instanceof DAOCallbackDecorator) {
											((DAOCallbackDecorator) callback).finalizeDAOCallback();
										}
	
									}	
								} else {
									result.add(new ResultSetBeanCollection( (ResultSet) statement.getObject(i + 1)));
								}
							} else {							
								// Scalar outputs are converted from the driver's native types by
								// the helper before being added.
								result.add(oracleTypesHelper.castOracleNativeToJavaType(statement.getObject(i + 1)));
							}
						} else {
							// The named-parameter branch does the same as the positional one, but
							// reads the cursor or value by parameter name.
							if( parameters[i].getType() == BatchParameter.ORACLE_CURSOR) {
								if( OracleCallbackBatchParameter.class.isAssignableFrom (parameters[i].getClass() ) ) {
									DAOCallback callback = ((OracleCallbackBatchParameter)parameters[i]).getCallback();
									ResultSet resultSet = null;
									try {
										resultSet = (ResultSet) statement.getObject(parameters[i].getName());
										if (callback instanceof DAOCallbackDecorator) {
											((DAOCallbackDecorator) callback).initializeDAOCallback();
										}
										int rownum = 0;
										while (resultSet.next()) {
											rownum++;
											RowMapper<?, ResultSet> rowMapper = ((OracleCallbackBatchParameter)parameters[i]).getRowMapper();
											if (rowMapper == null) {
												rowMapper = new DefaultDynamicBeanRowMapper<>();
											}
											Bean linha = rowMapper.mapRow(resultSet, rownum);
											try {
												callback.execute(linha, rownum);
												if (callback instanceof DAOCallbackDecorator) {
													((DAOCallbackDecorator) callback).onRowSucess(linha, rownum);
												}
											} catch (BaseBusinessException e) {
												if (callback instanceof DAOCallbackBusinessExceptionTreatment) {
													((DAOCallbackBusinessExceptionTreatment) callback).onRowBusinessException( linha, rownum, e);
												} else {
													throw e;
												}
											} catch (Exception e) {
												if (DAOCallbackExceptionTreatment.class
														.isAssignableFrom(callback
																.getClass())) {
													((DAOCallbackExceptionTreatment) callback).treatException(e, linha, rownum );
												} else {
													throw e;
												}
											}
										}
									} finally {
										if (resultSet != null) {
											resultSet.close();
										}
										if (callback instanceof DAOCallbackDecorator) {
											((DAOCallbackDecorator) callback).finalizeDAOCallback();
										}
	
									}	
								} else {
									result.add(new ResultSetBeanCollection( (ResultSet) statement.getObject(parameters[i].getName())));
								}
							} else {							
								result.add(oracleTypesHelper.castOracleNativeToJavaType(statement.getObject(parameters[i].getName())));
							}
						}
					} else {
						// An input parameter adds a null placeholder, which keeps the output
						// values at the same index as their parameters.
						result.add(null);
					}
				}				
			} finally {
				// Resume transaction
				if (suspenderTransaction && transacionTrue && jtaTransaction != null) {
					// The resume runs in finally, so the caller's transaction is restored whether
					// the call succeeded or failed, and only when this method suspended one.
					tm.resume(jtaTransaction);
				}				
			}
		} catch (Exception ex) {
			// The service name is attached to the log entry and to the exception; it is null when
			// no dbService is registered.
			String serviceName = dbService != null ? dbService.getName() : null;
			if (log.isErrorEnabled()) {
				log.error("Error occurried in execution of executeBatch(String, BatchParameter[]) method with batch command ['" + batchCommand + "'] and list of parameters ['" + ArrayUtils.toString(parameters) + "'] in datasource service ['" + serviceName + "']", ex);
			}
			// Every failure, including a failure to suspend or resume, reaches the caller as a
			// BaseDAOException.
			throw new BaseDAOException(ex, serviceName);
		} finally {
			JdbcUtils.closeStatement(statement);
		}
		return result;
	}

	/**
	 * The entity lookup, load and insert operations are not supported here.
	 */
	public Bean find(Bean baseBean) {
		throw new UnsupportedOperationException();
	}

	public Bean load(Bean baseBean) {
		throw new UnsupportedOperationException();
	}

	public Bean findByPrimaryKey(Bean baseBean) {
		throw new UnsupportedOperationException();
	}

	public Bean find(Class<? extends Bean> clazz, Serializable id) {
		throw new UnsupportedOperationException();
	}

	public Bean findByPrimaryKey(Class<? extends Bean> clazz, Serializable id) {
		throw new UnsupportedOperationException();
	}

	public Bean insert(Bean baseBean) {
		throw new UnsupportedOperationException();
	}

	public <B extends Bean,R> void select(String queryName, Bean bean, DAOCallback<B> callback, RowMapper<B,R> rowMapper) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Suspends an active JTA transaction while the query runs and the rows are handed to the
	 * callback.
	 */
	public <B extends Bean,R> void selectSuspendTransaction(String comandoSql, Parameter[] parameters, DAOCallback<B> callback, RowMapper<B,R> rowMapper) {
		select(comandoSql, parameters, callback, rowMapper, Boolean.TRUE);
	}
	
	public <B extends Bean,R> void select(String comandoSql, Parameter[] parameters, DAOCallback<B> callback, RowMapper<B,R> rowMapper) {
		select(comandoSql, parameters, callback, rowMapper, Boolean.FALSE);
	}
	
	/**
	 * The connection is obtained before the try, so a lookup failure propagates from getConnection
	 * and nothing is left to close.
	 */
	private <B extends Bean,R> void select(String comandoSql, Parameter[] parameters, DAOCallback<B> callback,  RowMapper<B,R> rowMapper, Boolean suspenderTransaction) {
		Connection connection = getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		TransactionManager tm = null;
		boolean transacionTrue = false;
		Transaction jtaTransaction = null;
		try {
			if (suspenderTransaction) {
				tm = getTransactionManager();
				transacionTrue = tm.getStatus() == Status.STATUS_ACTIVE;
				if (transacionTrue) {
					jtaTransaction = tm.suspend();
				}
			}
			
			stmt = connection.prepareStatement(comandoSql);
			if (parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					// Each value is bound with the SQL type from its Parameter at position i + 1;
					// a null array means the statement has no placeholders to bind.
					stmt.setObject(i + 1, parameters[i].getValue(), parameters[i].getType());
				}
			}
			// initializeDAOCallback is called before the query runs, and finalizeDAOCallback is
			// called at the very end of finally, so the two are paired even when the query fails.
			if (callback instanceof DAOCallbackDecorator) {
				((DAOCallbackDecorator) callback).initializeDAOCallback();
			}
			rs = stmt.executeQuery();
			int row = 1;
			while (rs.next()) {
				// The ResultSet is cast to the mapper's R without a check, so the mapper must
				// accept a ResultSet.
				B currentBean = rowMapper.mapRow((R) rs, row);
				try {
					callback.execute(currentBean, row);
					if (callback instanceof DAOCallbackDecorator) {
						((DAOCallbackDecorator) callback).onRowSucess(currentBean, row);
					}
				} catch (BaseBusinessException e) {
					// Row failures are handled as in the procedure cursor loop: a handler
					// interface absorbs the exception and iteration continues; without one, the
					// exception ends the query.
					if (callback instanceof DAOCallbackBusinessExceptionTreatment) {
						((DAOCallbackBusinessExceptionTreatment) callback).onRowBusinessException(currentBean, row, e);
					} else {
						throw e;
					}
				} catch (Exception e) {
					if (DAOCallbackExceptionTreatment.class.isAssignableFrom(callback.getClass())) {
						((DAOCallbackExceptionTreatment) callback).treatException(e, currentBean, row);
					} else {
						throw e;
					}
				}
				row++;
			}
		} catch (final RuntimeException e) {
			// Runtime exceptions, including rethrown business exceptions, pass through unchanged;
			// checked exceptions are wrapped in BaseFailureException.
			throw e;
		} catch (final SQLException e) {
			throw new BaseFailureException(e);
		} catch (final Exception e) {
			throw new BaseFailureException(e);
		} finally {
			// Resume transaction
			if (suspenderTransaction && transacionTrue && jtaTransaction != null) {
				// The suspended transaction is resumed before the resources are closed; resume
				// errors are wrapped in BaseFailureException.
				try {
					tm.resume(jtaTransaction);
				} catch (final InvalidTransactionException e) {
					throw new BaseFailureException(e);
				} catch (final IllegalStateException e) {
					throw new BaseFailureException(e);
				} catch (final SystemException e) {
					throw new BaseFailureException(e);
				}
			}			
			// Resources are closed in reverse order of opening, and each close helper logs its own
			// failure instead of throwing.
			closeResultSet(rs);
			closeStatement(stmt);
			closeConnection(connection);
			if (callback instanceof DAOCallbackDecorator) {
				((DAOCallbackDecorator) callback).finalizeDAOCallback();
			}
		}
	}

	/**
	 * Runs a literal SQL string with no parameters and copies every row into a DynamicBean keyed
	 * by column name from the metadata; a query with no rows returns an empty list.
	 */
	public List<DynamicBean> select(String command) {
		
		if (log.isDebugEnabled()) {
			log.debug("Executing select : "+command);
		}

		final List<DynamicBean> results = new ArrayList<DynamicBean>();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;

		try {
			connection = getConnection();
			statement = connection.createStatement();
			
			resultSet = statement.executeQuery(command);
			
			final ResultSetMetaData metaData = resultSet.getMetaData();
			final int qtdColumns = metaData.getColumnCount();
			
			while (resultSet.next()) {
				final DynamicBean dynamicBean = new DynamicBean();
				// Metadata and ResultSet columns are 1-based, so the loop runs from 1 through the
				// column count.
				for(int i = 1;i <= qtdColumns ; i++){
					dynamicBean.put(metaData.getColumnName(i), resultSet.getObject(i));
				}
				results.add(dynamicBean);
			}
		} catch (final SQLException e) {
			// Only SQLException is wrapped, with the SQL text included; runtime exceptions
			// propagate as they are.
			throw new BaseFailureException("Error during execution of the select : "+command, e);
		} finally {
			// Close failures are swallowed so that they cannot replace an exception already being
			// thrown.
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (final SQLException e) {
					// Do nothing
				}	
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (final SQLException e) {
					// Do nothing
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (final SQLException e) {
					// Do nothing
				}
			}
		}
		return results;
	}

	public List select(String queryName, Bean bean, boolean chache) {
		throw new UnsupportedOperationException();
	}

	public Object uniqueResult(String queryName, Bean bean, boolean cache) {
		throw new UnsupportedOperationException();
	}

	public List select(PagingList pagingList) {
		throw new UnsupportedOperationException();
	}

	public void update(Bean baseBean, boolean flush) {
		throw new UnsupportedOperationException();
	}

	public void disconnect() {
		throw new UnsupportedOperationException();
	}

	public void reconnect() {
		throw new UnsupportedOperationException();

	}

	public void close() {
		throw new UnsupportedOperationException();
	}

	public void clearChanges() {
		throw new UnsupportedOperationException();
	}

	public void flush() {
		throw new UnsupportedOperationException();
	}

	public Long countRecords(String queryName, Bean filter) {
		throw new UnsupportedOperationException();
	}

	public Serializable generatePrimaryKey(Bean bean, String type) {
		throw new UnsupportedOperationException();
	}

	public void connectSession() {
		throw new UnsupportedOperationException();
	}

	public java.util.Date getSysdate() {
		throw new UnsupportedOperationException();
	}

	/**
	 * This DAO keeps no session, so the session accessors and service registration below do
	 * nothing or return fixed values.
	 */
	public boolean isConnected() {
		return false;
	}

	public void registerDBService(DBService dbService) {
		// Does nothing

	}

	public void unregisterDBService(DBService dbService) {
		// Does nothing

	}

	public Object getSession() {
		return null;
	}

	public void setSession(Object session) {
		// Does nothing

	}

	public void initialize(Object bean) {
		// Does nothing
	}

	public void update(Bean bean) {
		throw new UnsupportedOperationException();
	}

	public boolean isActive() {
		return false;
	}

	/**
	 * Builds a fresh InitialContext on every call and looks up the DataSource named by the
	 * connection.datasource property. The context is closed in finally, but the connection is
	 * returned open and the caller must close it. A null dbService fails here and is wrapped in
	 * BaseDAOException.
	 */
	protected Connection getConnection() {
		Connection connection = null;
		Context context = null;
		try {
			// Obtains the initial DataSource context
			context = new InitialContext();
			final DataSource datasource = (DataSource) context
					.lookup(dbService.getProperties().getProperty(
							CONNECTION_DATASOURCE));
			connection = datasource.getConnection();
		} catch ( BaseDAOException e ) {
			throw e;
		} catch (final Exception e) {
			throw new BaseDAOException(e);
		} finally {
			closeContext(context);
		}
		
		return connection;
	}

	/**
	 * This helper and the three that follow accept null and only log a warning when close fails,
	 * so they can be called unconditionally in finally blocks.
	 */
	protected void closeContext(final Context context) {
		if (context != null) {
			try {
				context.close();
			} catch (final NamingException e) {
				log.warn(e.getMessage(), e);
			}
		}
	}
	
	protected void closeConnection(final Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (final SQLException e) {
				log.warn(e.getMessage(), e);
			}
		}
	}
	
	protected void closeStatement(final Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (final SQLException e) {
				log.warn(e.getMessage(), e);
			}
		}
	}
	
	protected void closeResultSet(final ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (final SQLException e) {
				log.warn(e.getMessage(), e);
			}
		}
	}

	public List<? extends Bean> select(final Class<? extends Bean> beanClass, final Criterion[] criterions) {
		throw new UnsupportedOperationException();
	}

	public List<? extends Bean> select(Class<? extends Bean> beanClass, Criterion[] criterions, Order[] orders) {
		throw new UnsupportedOperationException();
	}

	public List select(final Class<? extends Bean> beanClass, final String alias,
			final Criterion[] criterions, Projection[] projections,
			final Order[] orders) {
		throw new UnsupportedOperationException();
	}

	public Bean uniqueResult(Class<? extends Bean> beanClass, Criterion[] criterions) {
		throw new UnsupportedOperationException();
	}

	public List select(final DetachedCriteria detachedCriteria) {
		throw new UnsupportedOperationException();
	}

	public Bean uniqueResult(final DetachedCriteria detachedCriteria) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Retorna o transaction manager para poder realizar o supend da transaction 
	 * 
	 * @return TransactionManager
	 */
	protected TransactionManager getTransactionManager() {
		// The TransactionManager's JNDI name comes from the server configuration in CoreContext;
		// the context is closed after the lookup, and naming errors are logged and wrapped in
		// BaseDAOException.
		InitialContext context = null;
		try {
			context = new InitialContext();
			try {
				log.trace( "Get transaction manager from JNDI context");
				return (TransactionManager) context.lookup( CoreContext.getContext().getServerConfig().getTransactionManagerJNDIName() );
			} finally {
				if (context != null) {
					context.close();
				}
			}
		} catch (NamingException e) {
			log.error("Error trying to get transaction information into isTransactionActive()" + (dbService != null ? dbService.getName() : null), e );
			throw new BaseDAOException(e);
		}
	}


	public Integer update(String queryName, Bean bean) {
		throw new UnsupportedOperationException();
	}


	public PagingList select(final DetachedCriteria detachedCriteria, final PagingList pagingList) {
		throw new UnsupportedOperationException();
	}


	/**
	 * Tells the base class which dbService property holds the DataSource JNDI name.
	 */
	@Override
	String getDBServiceJNDIConnectionPropertyName() {
		return CONNECTION_DATASOURCE;
	}


	@Override
	public Bean merge(Bean bean) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Binds each parameter at position i + 1 with its declared SQL type, returns the affected row
	 * count, and then closes the statement and the connection. listaParametro must not be null; an
	 * empty array runs the statement with no parameters bound.
	 */
	protected int update(String sqlStatement, Parameter[] listaParametro) {
		PreparedStatement pstmt = null;
		// Opened outside the try: a lookup failure surfaces as getConnection's BaseDAOException,
		// not as the update error below.
		Connection connection = getConnection();

		try {
			pstmt = connection.prepareStatement(sqlStatement);
			for (int i = 0; i < listaParametro.length; i++) {
				pstmt.setObject(i + 1, listaParametro[i].getValue(), listaParametro[i].getType());
			}
			return pstmt.executeUpdate();
		} catch (SQLException e) {
			// The SQL text goes into the message so that the failing statement can be identified.
			throw new BaseDAOException( "Error during the execution of the update statement : "+ sqlStatement, e );
		} finally {
			if (pstmt != null) {
				JdbcUtils.closeStatement(pstmt);
			}
			if (connection != null) {
				JdbcUtils.closeConnection(connection);
			}
		}
	}

	

}
