package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.ResultSetBeanCollection;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.core.jmx.MBeanDeployer;
import br.com.syvania.framework.core.jmx.mbean.HibernateService;
import br.com.syvania.framework.service.hibernate.NetSequenceGenerator;
import br.com.syvania.framework.service.hibernate.PooledSession;
import br.com.syvania.framework.util.bean.NetBeanUtils;
import br.com.syvania.framework.util.bean.NetPropertyUtils;
import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.paging.PagingList;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.engine.query.HQLQueryPlan;
import org.hibernate.hql.ParameterTranslations;
import org.hibernate.hql.QueryTranslator;
import org.hibernate.impl.SessionFactoryImpl;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.type.Type;
import org.hibernate.type.TypeFactory;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class HibernateDAO extends AbstractDAO implements DAO {

	private static final long serialVersionUID = 7731027981510305572L;

	private final static Log log = LogFactory.getLog(HibernateDAO.class);

	private static final String ALTER_SESSION_OPTIMIZER_MODE = "alter session set optimizer_mode = rule";

	private static final String CONNECTION_DATASOURCE = "hibernate.connection.datasource";

	public HibernateDAO() {
	}

	private PooledSession pooledSession;

	/**
	 * Method that set a {@link PooledSession} object into this DAO: its session is then the one
	 * this DAO works with.
	 * 
	 * @param pooled
	 *            a PooledSession object that you wish set.
	 */
	public void setPooledSession(PooledSession pooled) {
		this.pooledSession = pooled;
	}

	/**
	 * Method that forces the Hibernate Session reconnection in the database
	 * server.
	 * 
	 * @exception BaseDAOException
	 *                if any problem occur.
	 */
	public void reconnect() {
		try {
			// Get the session
			Session session = getHibernateSession();
			
			// verify if session is connected
			if (!session.isConnected()) {
				// reconnect
				session.reconnect();
			}
		} catch (HibernateException e) {
			log.error("Error occurried in processing of reconnect() method with dbService: " + dbService.getName(), e);
			throw new BaseDAOException(e, dbService);
		}
	}

	/**
	 * Method that verifies if the state of this DAO is dirty that means there
	 * are some changes in the memory state that wasn't flushed into the
	 * database.
	 * 
	 * @return 'true' if there are dirty changes.
	 * @exception BaseDAOException
	 *                if any problem occur.
	 */
	public boolean isDirty() {
		try {
			return getHibernateSession().isDirty();
		} catch (HibernateException e) {
			log.error("Error occurried in processing of isDirty() method with dbService: " + dbService.getName(), e);
			throw new BaseDAOException(e, dbService);
		}
	}

	/**
	 * Close the Hibernate session returning the connection to the pool.
	 * 
	 * @exception BaseDAOException
	 *                if any problem occur.
	 */
	public void close() {
		try {
			// obtain a hibernate session
			getHibernateSession().close();
		} catch (HibernateException e) {
			log.error("Error occurried in processing of close() method with dbService: " + dbService.getName(), e);
			throw new BaseDAOException(e, dbService);
		}
	}

	/**
	 * Utilized in the middle tier to initialize an existing session, this
	 * method is not used anymore still only to avoid conflicts with current DAO
	 * architecture. This method redirect the processing to reconnect() method,
	 * because it achieves the same goal.
	 * 
	 * @see #reconnect()
	 */
	@Override
	public void connectSession() {
		reconnect();
	}

	/**
	 * Disconnect the Hibernate session from the database server.
	 * 
	 * @exception BaseDAOException
	 *                if any problem occur.
	 */
	public void disconnect() {
		try {
			// obtain the hibernate session
			Session session = getHibernateSession();

			// check if the session is connected
			if (session.isConnected()) {
				session.disconnect();
			}
		} catch (HibernateException ex) {
			log.error("Error occurried in processing of disconnect() method with dbService: " + dbService.getName(), ex);
			throw new BaseDAOException(ex, dbService);
		}
	}

	/**
	 * Deleta a bean; faz o flush somente se indicado
	 */
	public void delete(Bean bean, boolean flush) {
		// With flush false there is no lookup by key and no flush, so the delete is written at the
		// next flush of the session.
		if (flush) {
			delete(bean);
		} else {
			try {

				// recupera a sessao hibernate
				Session session = getHibernateSession();

				// deleta o beam
				session.delete(bean);

			} catch (HibernateException e) {
				log.error("Error occurried in processing of delete(Bean, boolean) method with dbService: " + dbService.getName() + " for bean " + bean.getClass().getName(), e);
				throw new BaseDAOException(e, dbService);
			}
		}
	}

	/**
	 * Method thats delete a entity of a database record.
	 * 
	 * @param bean
	 *            the entity that you wish to delete.
	 * @exception BaseDAOException
	 *                if any problem occur.
	 */
	public void delete(Bean bean) {
		// old ends up as the instance this session should delete.
		Bean old = null;
		try {

			// Get the current hibernate session
			Session session = getHibernateSession();

			// Check if object is a hibernateproxy object
			if (bean instanceof HibernateProxy) {

				// get the lazy handler merged
				HibernateProxy proxy = (HibernateProxy) bean;

				// get session
				SessionImplementor implementor = (SessionImplementor) session;

				// get the object unproxyed
				old = (Bean) proxy.getHibernateLazyInitializer()
						.getImplementation(implementor);
			} else {
				// Any other bean is looked up again by primary key in the current session, so the
				// instance already attached there is the one deleted. If no row is found, the
				// given bean is deleted as it is.
				old = (Bean) session.get(bean.getClass(), bean
						.getPrimaryKey());
			}

			// Check if the currently is not null (found), if not found a bean
			// in session associated with indicated bean the delete the
			// indicated bean
			if (old != null) {
				// delete it
				session.delete(old);
			} else {
				// delete it
				session.delete(bean);
			}

			// flush the session changes
			session.flush();

		} catch (HibernateException e) {
			log
					.error("Error occurried in the processing of delete(Bean) method for bean " + bean.getClass().getName(), e);
			throw new BaseDAOException(e, dbService);
		}
	}

	/**
	 * Method that inserts a entity into a database table.
	 * 
	 * @param bean
	 *            that contains the data of the data record.
	 * @exception BaseDAOException
	 *                if any problem occur.
	 */
	@SuppressWarnings("deprecation")
	public Bean insert(Bean bean) {
		try {
			// Get the current hibernate session
			Session session = getHibernateSession();
			// When there is no session, the bean is returned unchanged and nothing is saved.
			if (session != null) {

				// save returns the generated identifier, which is then written back into the bean.
				Serializable pk = session.save(bean);

				// reattach the id to the object previous insert
				session.saveOrUpdate(bean);

				// set the object id by specific id
				bean.setPrimaryKey(pk);
			}

			return bean;
		} catch (HibernateException e) {
			log.error("Error occurried in processing of insert(Bean) method in datasouce service ['" + dbService.getName() + "'] for bean " + bean.getClass().getName(), e);
			throw new BaseDAOException(e, dbService);
		}
	}

	public List executeBatch(String batchCommand, BatchParameter[] parameters,
			boolean optimazer) {
		// By default the call runs inside the caller's transaction.
		return executeBatch(batchCommand, parameters, optimazer, Boolean.FALSE);
	}

	@SuppressWarnings("deprecation")
	public List executeBatch(String batchCommand, BatchParameter[] parameters,
			boolean optimazer, Boolean suspendTransaction) {
		Connection connection = null;
		Statement stmt = null;
		// With the flag set, the Oracle session on this connection is switched to the rule-based
		// optimizer before the call runs. The statement and the connection are closed in the
		// finally block.
		if (optimazer) {
			try {
				// create hibernate template to get access to a specific hibernate
				// session
				HibernateTemplate hibernateTemplate = new HibernateTemplate(
						getSessionFactory(), true);
	
				// get the session
				Session session = hibernateTemplate.getSessionFactory().getCurrentSession();
	
				// connection 
				connection = session.connection();
				
				// create a statement to execute the optimization
				stmt = connection.createStatement();
	
				// execute the set optimization to RULE
				stmt.executeUpdate(ALTER_SESSION_OPTIMIZER_MODE);
				
				return executeBatch(batchCommand, parameters, connection, suspendTransaction);
			} catch (Exception ex) {
				// A BaseDAOException from the inner call is rethrown as it is, so it is neither
				// wrapped nor logged a second time.
				if (ex instanceof BaseDAOException) {
					throw (BaseDAOException) ex;
				}
				if (log.isErrorEnabled()) {
					log.error("Error occurried in processing of executeBatch(String, BatchParameter[]) method with batch command ['" + batchCommand + "'] and list of parameters ['" + ArrayUtils.toString(parameters) + "'] in datasource service ['" + dbService.getName() + "']", ex);
				}
				throw new BaseDAOException(ex);
			} finally {
				JdbcUtils.closeStatement(stmt);
				JdbcUtils.closeConnection(connection);
			}
		}
		return executeBatch(batchCommand, parameters, suspendTransaction);
	}

	public List executeBatch(String batchCommand, BatchParameter[] parameters) {
		return executeBatch(batchCommand, parameters, Boolean.FALSE);
	}

	/**
	 * Runs the call with any active JTA transaction suspended, as handled in the four-argument
	 * executeBatch.
	 */
	public List executeBatchTransactionSuspended(String batchCommand,
			BatchParameter[] parameters) {
		return executeBatch(batchCommand, parameters, Boolean.TRUE);
	}

	/*
	 * Execute the batch command using the connection of the current hibernate session
	 */
	@SuppressWarnings("deprecation")
	private List executeBatch(String batchCommand, BatchParameter[] parameters, Boolean suspendTransaction) {
		
		Connection connection = null;
		
		// The connection taken from the current session here is closed in the finally block once
		// the call returns.
		try {

			// create hibernate template to get access to a specific hibernate
			// session
			HibernateTemplate hibernateTemplate = new HibernateTemplate(
					getSessionFactory(), true);

			// get the session
			Session session = hibernateTemplate.getSessionFactory().getCurrentSession();

			// connection 
			connection = session.connection();

			// execute
			return executeBatch(batchCommand, parameters, connection, suspendTransaction);
		} catch (Exception ex) {
			if (ex instanceof BaseDAOException) {
				throw (BaseDAOException) ex;
			}
			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of executeBatch(String, BatchParameter[]) method with batch command ['" + batchCommand + "'] and list of parameters ['" + ArrayUtils.toString(parameters) + "'] in datasource service ['" + dbService.getName() + "']", ex);
			}
			throw new BaseDAOException(ex, dbService.getName());
		} finally {
			JdbcUtils.closeConnection(connection);
		}
	}

	public List<Object> executeBatch(String batchCommand,
			BatchParameter[] parameters, Connection connection, Boolean suspendTransaction) {
		CallableStatement statement      = null;
		OracleTypesHelper oracleTypesHelper = new OracleTypesHelper(connection);
		boolean transactionControl         = false;
		SessionFactory sessionFactory      = null;
		Transaction transaction            = null;
		TransactionManager transactionManager    = null;
		Session session                    = null;

		try {
			try {
				// Transaction suspension control
				if (suspendTransaction) {
					sessionFactory = getSessionFactory();
					transactionManager = getTransactionManager();
					// Without an active JTA transaction (neither active nor marked for rollback)
					// this call opens its own session and transaction. The finally block below
					// closes that session and rolls it back, so nothing from this private
					// transaction is ever committed.
					transactionControl = transactionManager.getStatus() != Status.STATUS_ACTIVE &&
							transactionManager.getStatus() != Status.STATUS_MARKED_ROLLBACK;
					if (transactionControl) {
						session = sessionFactory.openSession();
						session.beginTransaction();
					} else {
						session = sessionFactory.getCurrentSession();
					}
					// The call runs with the caller's JTA transaction suspended, so it is not
					// enlisted in it. The inner finally resumes the transaction before results are
					// returned or an exception leaves.
					transaction = transactionManager.suspend();
				}
				List<Object> result;
				try {
					statement = connection.prepareCall(batchCommand);

					for (int j = 0; j < parameters.length; j++) {
						// JDBC parameter indexes start at 1 while the array starts at 0, so
						// parameters[0] is bound at index 1 and parameters[4] at index 5.
						int i = j + 1;
						Object value = parameters[j].getValue();
						// Each declared type goes through OracleTypesHelper before it is used for
						// registration, typed conversion or setNull.
						int sqlType = oracleTypesHelper.getOracleNativeTypeFromSqlType(parameters[j].getType());
						if (parameters[j].isOut()) {
							// A parameter with no name is bound by position and one with a name is
							// bound by name. The read loop below uses the same choice, so
							// registration and retrieval always match.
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
							// An input of type DATE must be a java.util.Date, or the cast throws.
							// It is rewrapped as java.sql.Date with the same millisecond value.
							if (sqlType == Types.DATE && value != null) {
								value = new Date(((java.util.Date) value).getTime());
							} else if (sqlType == BatchParameter.ORACLE_CURSOR) {
								// A cursor can only come back from the call, so an input cursor is
								// rejected before anything executes.
								throw new IllegalArgumentException("Parameter " + i + " of type ORACLE_CURSOR must be for output.");
							}
							// A null input is bound with setNull and the translated type, so the
							// driver still gets a SQL type for the placeholder.
							if (value != null) {
								if (parameters[j].getName() == null) {
									if (parameters[j].getTypeName() == null) {
										statement.setObject(i, value);
									} else {
										// When a type name is given, the value is first converted
										// to the matching native typed value before binding.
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

					// The result list follows the parameter order. An input parameter adds a null
					// placeholder, and an output cursor with a callback adds nothing, so with
					// callbacks the list indexes no longer line up with the parameter indexes.
					result = new ArrayList<Object>();
					for (int i = 0; i < parameters.length; i++) {
						if (parameters[i].isOut()) {
							if (parameters[i].getName() == null) {
								if (parameters[i].getType() == BatchParameter.ORACLE_CURSOR) {
									// For a callback parameter the cursor rows are streamed one by
									// one to the callback instead of being collected into the
									// result. The row number passed starts at 1.
									if (OracleCallbackBatchParameter.class.isAssignableFrom(parameters[i].getClass())) { // dinâmico
										ResultSet resultSet = null;
										DAOCallback callback = ((OracleCallbackBatchParameter) parameters[i]).getCallback();
										try {
											resultSet = (ResultSet) statement.getObject(i + 1);
											if (callback instanceof DAOCallbackDecorator) {
												((DAOCallbackDecorator) callback).initializeDAOCallback();
											}
											int rownum = 0;
											while (resultSet.next()) {
												rownum++;
												RowMapper<?, ResultSet> rowMapper = ((OracleCallbackBatchParameter) parameters[i]).getRowMapper();
												// With no row mapper configured, each row is mapped
												// with a DefaultDynamicBeanRowMapper.
												if (rowMapper == null) {
													rowMapper = new DefaultDynamicBeanRowMapper();
												}
												Bean linha = rowMapper.mapRow(resultSet, rownum);
												try {
													callback.execute(linha, rownum);
													if (callback instanceof DAOCallbackDecorator) {
														((DAOCallbackDecorator) callback).onRowSucess(linha, rownum);
													}
												} catch (BaseBusinessException e) {
													// A business exception on a row goes to
													// onRowBusinessException when the callback
													// implements it, and the loop carries on with the
													// next row. Otherwise it is rethrown and the call
													// fails.
													if (callback instanceof DAOCallbackBusinessExceptionTreatment) {
														((DAOCallbackBusinessExceptionTreatment)callback).onRowBusinessException(linha, rownum, e);
													} else {
														throw e;
													}
												} catch (Exception e) {
													// Any other exception on a row goes to
													// treatException when the callback supports it.
													// Otherwise it stops the whole loop.
													if (DAOCallbackExceptionTreatment.class.isAssignableFrom(callback.getClass())) {
														((DAOCallbackExceptionTreatment)callback).treatException(e, linha, rownum);
													} else {
														throw e;
													}
												}
											}
										} finally {
											// The cursor is closed and finalizeDAOCallback runs
											// whether the loop ends normally or with an exception.
											if (resultSet != null) {
												resultSet.close();
											}
											if (callback instanceof DAOCallbackDecorator) {
												((DAOCallbackDecorator) callback).finalizeDAOCallback();
											}
										}
									} else { // estático
										// Without a callback, the whole cursor is added to the
										// result as a ResultSetBeanCollection.
										result.add(new ResultSetBeanCollection((ResultSet) statement.getObject(i + 1)));
									}
								} else {
									// Scalar outputs are turned from native driver objects into
									// Java types before they are added.
									result.add(oracleTypesHelper.castOracleNativeToJavaType(statement.getObject(i + 1)));
								}
							} else {
								if (parameters[i].getType() == BatchParameter.ORACLE_CURSOR) {
									if (OracleCallbackBatchParameter.class.isAssignableFrom(parameters[i].getClass())) { // dinâmico
										ResultSet resultSet = null;
										DAOCallback callback = ((OracleCallbackBatchParameter) parameters[i]).getCallback();
										try {
											resultSet = (ResultSet) statement.getObject(parameters[i].getName());
											if (callback instanceof DAOCallbackDecorator) {
												((DAOCallbackDecorator) callback).initializeDAOCallback();
											}
											int rownum = 0;
											while (resultSet.next()) {
												rownum++;
												RowMapper<?, ResultSet> rowMapper = ((OracleCallbackBatchParameter) parameters[i]).getRowMapper();
												if (rowMapper == null) {
													rowMapper = new DefaultDynamicBeanRowMapper();
												}
												Bean linha = rowMapper.mapRow(resultSet, rownum);
												try {
													callback.execute(linha, rownum);
													if (callback instanceof DAOCallbackDecorator) {
														((DAOCallbackDecorator) callback).onRowSucess(linha, rownum);
													}
												} catch (BaseBusinessException e) {
													if (callback instanceof DAOCallbackBusinessExceptionTreatment) {
														((DAOCallbackBusinessExceptionTreatment)callback).onRowBusinessException(linha, rownum, e);
													} else {
														throw e;
													}
												} catch (Exception e) {
													if (DAOCallbackExceptionTreatment.class.isAssignableFrom(callback.getClass())) {
														((DAOCallbackExceptionTreatment)callback).treatException(e, linha, rownum);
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
									} else { // estático
										result.add(new ResultSetBeanCollection((ResultSet) statement.getObject(parameters[i].getName())));
									}
								} else {
									result.add(oracleTypesHelper.castOracleNativeToJavaType(statement.getObject(parameters[i].getName())));
								}
							}
						} else {
							result.add(null);
						}
					}
				} finally {
					// The resume sits in a finally block so the caller's transaction is restored
					// even when the call or a callback fails.
					if (transaction != null) {
						transactionManager.resume(transaction);
					}
				}
				return result;
			} catch (Exception ex) {
				// dbService may be null at this point, so its name is read defensively for the log
				// and the exception.
				String serviceName = dbService != null ? dbService.getName() : null;
				if (log.isErrorEnabled()) {
					log.error("Error occurried in execution of executeBatch(String, BatchParameter[]) method with batch command ['" + batchCommand + "'] and list of parameters ['" + ArrayUtils.toString(parameters) + "'] in datasource service ['" + serviceName + "']", ex);
				}
				throw new BaseDAOException(ex, serviceName);
			}
		} finally {
			// Only the statement is closed here. The connection belongs to the caller and stays
			// open.
			JdbcUtils.closeStatement(statement);

			// transaction control
			if (transactionControl) {
				// The private session is closed first and then the JTA transaction is rolled back.
				// A rollback failure is ignored so that it does not hide the original exception.
				if (session != null) {
					session.close();
					try {
						transactionManager.rollback();

					} catch (Exception e) {
						// swallow the exception
					}
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void flush() {
				
		try {

			// obtain the hibernate session
			Session session = getHibernateSession();

			// perform the flush
			if (session != null) {
				session.flush();
			}

		} catch (Exception e) {

			// obtain the service name from DB Service method
			String serviceName = dbService != null ? dbService.getName() : null;	
			
			if (log.isErrorEnabled()) {
				log.error("Error occurried in execution of flush() method in datasource service ['" + serviceName + "']", e);
			}
			throw new BaseDAOException(e, serviceName);
		} 
	}

	public void update(Bean bean) {
		log.trace("Redirect this processing to update method with commit flags sets to FALSE");
		update(bean, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void update(Bean bean, boolean commit) {
		try {
			// Log the current status of the processing
			log.debug("Starting the processing of update method for bean '" + bean + "' and commit flag with '" + commit);

			// Get the current hibernate session
			Session session = getHibernateSession();

			// Check if object is a hibernateproxy object
			if (bean instanceof HibernateProxy) {

				// get the lazy handler merged
				HibernateProxy proxy = (HibernateProxy) bean;
				SessionImplementor implementor = (SessionImplementor) session;

				// get the object unproxyed
				bean = (Bean) proxy.getHibernateLazyInitializer()
						.getImplementation(implementor);
			}

			if (!session.contains(bean)) {
				session.saveOrUpdate(bean);
			} else {
				session.saveOrUpdate(bean);
			}

			// chama o flush para atualizar
			if (commit) {
				log.debug("Committing/Flushing the update transaction into database server");
				session.flush();
			}
		} catch (Exception e) {
			// obtain the service name from DB Service method
			String serviceName = dbService != null ? dbService.getName() : null;
			if (log.isErrorEnabled()) {
				log.error("Error occurried in execution of update(Bean, boolean) method in datasource service ['" + serviceName + "'] for bean " + bean.getClass().getName(), e);
			}
			throw new BaseDAOException(e, serviceName);
		}
	}

	@Override
	public <B extends Bean, R> void select(String queryName, Bean bean, DAOCallback<B> callback, RowMapper<B, R> rowMapper) {
		Session session = null;
		TransactionManager transactionManager = getTransactionManager();
		boolean transactionControl = false;
		SessionFactory sessionFactory = getSessionFactory();
		Transaction transaction = null;
		
		if (queryName == null) {
			throw new IllegalArgumentException("queryName");
		} 
		try {

			// Same transaction rule as executeBatch: with no active transaction a private session
			// and transaction are used and rolled back afterwards.
			transactionControl = transactionManager.getStatus() != Status.STATUS_ACTIVE &&
					transactionManager.getStatus() != Status.STATUS_MARKED_ROLLBACK;

			// check the transaction status
			if (transactionControl) {
				session = sessionFactory.openSession();
				session.beginTransaction();
			} else {
				session = sessionFactory.getCurrentSession();
			}
			// The query runs with any caller transaction suspended. It is resumed in the finally
			// block below.
			transaction = transactionManager.suspend();
			try {
				if (session != null) {

					// Obtain the filter query
					Query query = session.getNamedQuery(queryName);
					if (query == null) {
						throw new BaseDAOException("Query " + queryName + " não foi encontrado no respositorio de queries.");
					}

					// realiza o bind de parametros
					query.setCacheable(false);
					bindParameters(query, bean);

					// perform select
					select(query, callback, rowMapper);
				}
			} finally {
				if (transaction != null) {
					transactionManager.resume(transaction);
				}
			}
		} catch (BaseDAOException e) {
			log.error("Error occurred processing select(String, Bean, DAOCallback, RowMapper) method with dbService: " + dbService.getName() + " and query name: " + queryName, e);
			throw e;
		} catch (Exception e) {
			log.error("Error occurred processing select(String, Bean, DAOCallback, RowMapper) method with dbService: " + dbService.getName() + " and query name: " + queryName, e);
			throw new BaseDAOException(e, dbService);		
		} finally {
			if (transactionControl) {
				if (session != null) {
					session.close();
					try {
						transactionManager.rollback();
	
					} catch (Exception e) {
						// swallow the exception
					}
				}
			} 
		}
	}

	/*
	 * HQL query processing
	 */
	public <B extends Bean, R> void select(String commandoHql, Parameter[] parameters, 
		DAOCallback<B> callback, RowMapper<B, R> rowMapper) {
		
		Session session = null;
		Query query = null;
		TransactionManager transactionManager = getTransactionManager();
		boolean transactionControl = false;
		SessionFactory sessionFactory = getSessionFactory();
		Transaction transaction = null;
		try {
			// check the transaction status
			transactionControl = transactionManager.getStatus() != Status.STATUS_ACTIVE &&
					transactionManager.getStatus() != Status.STATUS_MARKED_ROLLBACK;
			// As in select(String, Bean, DAOCallback, RowMapper), a private session is opened when
			// no JTA transaction is active.
			if (transactionControl) {
				session = sessionFactory.openSession();
				session.beginTransaction();
			} else {
				session = sessionFactory.getCurrentSession();
			}

			// build the query
			query = session.createQuery(commandoHql);

			// bind the parameters
			if (parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					query.setParameter(i, parameters[i].getValue());
				}
			}

			// perform select
			if (transactionManager != null) {
				transaction = transactionManager.suspend();
			}
			try {
				select(query, callback, rowMapper);
			} finally {
				if (transaction != null) {
					transactionManager.resume(transaction);
				}
			}
		} catch (HibernateException e) {
			log.error("Error occurred processing select(String, Parameter[], DAOCallback, RowMapper) method with dbService: " + dbService.getName() + " and command HQL: " + commandoHql, e);
			throw new BaseDAOException(e, dbService);
		} catch (SystemException e) {
			log.error("Error occurred processing select(String, Parameter[], DAOCallback, RowMapper) method with dbService: " + dbService.getName() + " and command HQL: " + commandoHql, e);
			throw new BaseDAOException(e, dbService);
		} catch (InvalidTransactionException e) {
			log.error("Error occurred processing select(String, Parameter[], DAOCallback, RowMapper) method with dbService: " + dbService.getName() + " and command HQL: " + commandoHql, e);
			throw new BaseDAOException(e, dbService);
		} catch (IllegalStateException e) {
			log.error("Error occurred processing select(String, Parameter[], DAOCallback, RowMapper) method with dbService: " + dbService.getName() + " and command HQL: " + commandoHql, e);
			throw new BaseDAOException(e, dbService);
		} finally {
			// check if is closing session the transaction control
			if (transactionControl) {
				if (session != null) {
					session.close();
					try {
						transactionManager.rollback();
	
					} catch (Exception e) {
						// swallow the exception
					}
				}
			} 
		}
	}

	private <B extends Bean, R> void select(Query query, DAOCallback<B> callback, RowMapper<B, R> rowMapper) {

		ScrollableResults rs = null;

		try {
			if (callback instanceof DAOCallbackDecorator) {
				((DAOCallbackDecorator)callback).initializeDAOCallback();
			}
			rs = query.scroll();

			// Row numbers passed to mapRow and to the callback start at 1.
			int row = 1;
			while(rs.next()) {
				B currentBean = rowMapper.mapRow((R) rs, row);
				try {
					// Each mapped bean is tagged with the name of the data service it came from
					// before the callback sees it.
					currentBean.setPersistentDB(dbService.getName());
					callback.execute(currentBean, row);
					if (callback instanceof DAOCallbackDecorator) {
						((DAOCallbackDecorator) callback).onRowSucess(currentBean, row);
					}
				} catch (BaseBusinessException e) {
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
				// The counter advances even when a row's exception was handled by the callback.
				row++;
			}
		} catch (HibernateException e) {
			log.error("Error occurried in processing of select(String) method with dbService ['" + dbService.getName() + "'] and query: " + query.getQueryString(), e);
			throw new BaseDAOException(e, dbService);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new BaseFailureException(e);
		} finally {
			// The cursor is closed and finalizeDAOCallback runs whether the loop succeeds or
			// fails.
			closeScrollableResults(rs);
			if (callback instanceof DAOCallbackDecorator) {
				((DAOCallbackDecorator) callback).finalizeDAOCallback();
			}
		}
	}

	protected TransactionManager getTransactionManager() {
		// variable
		InitialContext context = null;
		try {
			// get the initial context
			context = new InitialContext();
			try {
				// obtain the transaction information JNDI from context
				log.trace("Get transaction manager from JNDI context");
				// The JNDI name of the transaction manager comes from the server configuration,
				// and the naming context is closed right after the lookup.
				return (TransactionManager)context.lookup(CoreContext.getContext().getServerConfig().getTransactionManagerJNDIName());
			} finally {
				if (context != null) {
					context.close();
				}
			}
		} catch (NamingException e) {
			log.error("Error trying to get transaction information into isTransactionActive()" + dbService.getName(), e);
			throw new BaseDAOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public List select(String command) {
		try {
			// obtain the hibernate session
			Session session = getHibernateSession();

			// Obtain the filter query
			Query query = session.createQuery(command);

			// return the filter result
			return query.list();
		} catch (HibernateException e) {
			log.error("Error occurried in processing of select(String) method with dbService ['" + dbService.getName() + "']", e);
			throw new BaseDAOException(e, dbService);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List select(PagingList pagingList) {

		try {

			// Retrieve the hibernate session
			Session session = getHibernateSession();

			// get the query name from bean
			String queryName = pagingList.getQueryName();

			// Obtain the filter query
			Query query = session.getNamedQuery(queryName);

			// realiza o bind de parametros
			bindParameters(query, pagingList.getBean());
			query.setCacheable(pagingList.getCacheable());
			query.setCacheRegion("query.cache.region");

			// get the page num
			int pageNum = pagingList.getPageNum();

			// get page size
			int pageSize = pagingList.getPageSize();

			// calculate the first result
			int firstResult = (pageNum - 1) * pageSize;

			// set the first result
			query.setFirstResult(firstResult);

			// set the max results
			// optimize the process by cheching if exists more records to shows
			// creating one more record to the query, so the query won't be
			// call again when all page size be fine filled
			if (!pagingList.getDoCount()) {
				// When no count is requested, one extra row is fetched so the list size shows
				// whether another page exists. With pageSize 20, up to 21 rows are read.
				pageSize++;
			}
			query.setMaxResults(pageSize);

			// execute the query and set the result in the paging list object
			List resultQuery = query.list();

			// check if the query will execute a count query for get the result
			// size or will be used the result list returned by the last query
			if (pagingList.getDoCount()) {

				// check if the query want to execute the count or if are some
				// data needed for reexecute of the query
				if (pagingList.isReCount()) {
					Long count = countRecords(queryName, pagingList.getBean());
					pagingList.setQueryCount(count);
				} else if (pageNum == 1 && pagingList.getQueryCount() == null) {
					Long count = countRecords(queryName, pagingList.getBean());
					pagingList.setQueryCount(count);
				}
			} else {
				// Without a count, queryCount holds only the number of rows fetched for this page
				// (at most pageSize + 1), not the total.
				pagingList.setQueryCount(new Long(resultQuery.size()));
			}

			// truncate the list for contains the correct number of elements
			resultQuery = (pagingList.getPageSize().intValue() > resultQuery.size()) ? resultQuery : resultQuery.subList(0, pagingList.getPageSize().intValue());

			// set the list in the pagging
			pagingList.addAll(resultQuery);

			// return the paging
			return pagingList;

		} catch (Exception ex) {
			log.error("Error occurried in processing of select(PagingList) method with dbService: " + dbService.getName(), ex);
			throw new BaseDAOException(ex, dbService);
		}
	}

	@SuppressWarnings("unchecked")
	protected HashMap<String, Object> buildParameters(String[] parameters, Bean bean, boolean switchNulltoType) {
		try {

			// loop and build the parameters
			HashMap<String, Object> result = new HashMap<String, Object>();

			// loop by parameters
			for (int i = 0; i < parameters.length; i++) {

				// criando um proxy actual com base na bean
				NetPropertyUtils propertyUtils = (NetPropertyUtils) NetBeanUtils.getInstance().getPropertyUtils();

				// verifica se a propriedade é uma bean nula
				propertyUtils.verifyNullProperty(bean, parameters[i]);

				// obtem o nome da propriedade da coleção, se houver.
				String end = propertyUtils.getCollectionPropertyName(parameters[i], bean);

				// obtem a propriedade da coleção, se houver.
				Object property = propertyUtils.getCollectionProperty(parameters[i], bean);

				// tipo da propriedade
				Class<? extends Object> propertyType = null;

				// get the property type
				if (property != null) {
					// The runtime class of a property reached through a collection path is taken
					// as its type.
					propertyType = property.getClass();
				} else {
					property = propertyUtils.getProperty(bean, parameters[i]);
					propertyType = propertyUtils.getPropertyType(bean, parameters[i]);
				}

				// check if the parameter is null
				if (property != null) {

					// Arrays and collections become list parameters for IN clauses. When the
					// property names an inner property, the values are taken from each element.
					if (property.getClass().isArray() || property instanceof Collection) {

						// get the array of properties
						property = getListProperty(property, end);

						// check correct the null operation on query
						if (property.getClass().isArray() && java.lang.reflect.Array.getLength(property) == 0) {
							// An empty array left after extraction is replaced by the single
							// marker "-1", so the list parameter is never bound empty.
							property = new Object[] { "-1" };
						}

						// put the list on parameters
						result.put(parameters[i], property);

					} else {
						property = getSimpleProperty(property, end);
						if (property != null) {
							result.put(parameters[i], property);
						} else if (switchNulltoType) {
							// With switchNulltoType set, a null value is stored as the Hibernate
							// Type of the property's declared class. bindParameters then binds a
							// typed null. A plain null map value would fail there at
							// value.getClass().
							propertyType = propertyUtils.getPropertyType(bean, parameters[i]);
							Type hibernateType = TypeFactory.heuristicType(propertyType.getName());
							result.put(parameters[i], hibernateType);
						} else {
							result.put(parameters[i], null);
						}
					}
				} else if (propertyType != null) {
					if (propertyType.isArray() || Collection.class.isAssignableFrom(propertyType)) {
						result.put(parameters[i], new Object[] { "-1" });
					} else {
						if (switchNulltoType) {
							Type hibernateType = TypeFactory.heuristicType(propertyType.getName());
							result.put(parameters[i], hibernateType);
						} else {
							result.put(parameters[i], null);
						}
					}
				}
			}

			return result;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of buildParameters(String[], Bean, boolean) method with list of parameters ('" + parameters + "') and bean ('" + (bean != null ? bean.getClass() : null) + "') in datasource service ('" + dbService.getName() + "')", e);
			}
			throw new BaseDAOException(e, dbService);
		}
	}

	@SuppressWarnings("unchecked")
	protected void bindParameters(Query query, Bean bean) {
		try {

			// retrieve the parameters needed for query
			String[] namedParameters = query.getNamedParameters();

			// get the parameters with values
			HashMap<String, Object> parameters = buildParameters(namedParameters, bean, true);

			// create an iterator of the parameters
			Iterator<String> iterator = parameters.keySet().iterator();

			// loop the iterator to add the parameters to query
			while (iterator.hasNext()) {

				// obtain the key
				String key = iterator.next();

				// obtain the value
				Object value = parameters.get(key);
				// A Type entry is a typed null produced by buildParameters, not a real value.
				if (value instanceof Type) {
					query.setParameter(key, null, (Type) value);
				} else {
					// Arrays and collections are bound as parameter lists. Everything else is
					// bound as a single value.
					if (value.getClass().isArray()) {
						query.setParameterList(key, (Object[]) value);
					} else {
						if (value instanceof Collection) {
							query.setParameterList(key, (Collection) value);
						} else {
							query.setParameter(key, value);
						}
					}
				}
			}
 		} catch (Exception e) {
 			if (log.isErrorEnabled()) {
 				log.error("Error in processing of bindParameters(Query, Bean) method in datasource service '" + dbService.getName() + "'", e);
 			}
 			throw new BaseDAOException(e, dbService.getName());
 		}
	}

	private Object getSimpleProperty(Object property, String end) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// With no inner property name, the property value is returned as it is. Otherwise the
		// named inner property is read from it.
		if (end == null) {
			return property;
		} else {
			NetPropertyUtils propertyUtils = new NetPropertyUtils();
			return propertyUtils.getProperty(property, end);
		}
	}

	@SuppressWarnings("unchecked")
	private Object getListProperty(Object property, String end) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// instancia o proxy
		NetPropertyUtils propertyUtils = new NetPropertyUtils();

		// Sem propriedade da coleção, retorna a propriedade como está.
		if (end == null) {
			// When no inner property name is given, the collection or array is returned unchanged.
			return property;
		} else {
			// variaveis para realizar a montagem do novo array
			List<Object> newArr = new ArrayList<Object>();
			Object newObj = null;

			// indica se nenhum elemento válido foi encontrado
			boolean allNull = true;

			// monta a lista com base no tipo de dados da propriedade
			if (property instanceof Collection) {

				// Cria um iterator com base na propriedade
				Iterator it = ((Collection) property).iterator();
				while (it.hasNext()) {

					// Obtem o proximo objeto
					newObj = propertyUtils.getProperty(it.next(), end);

					// adiciona a nova lista
					if (newObj != null && !"".equals(newObj)) {
						// Null and empty-string values are skipped, so they never reach the IN
						// list.
						newArr.add(newObj);
						allNull = false;
					}
				}
			} else if (property.getClass().isArray()) {

				// obtem o array
				Object[] arr = (Object[]) property;
				// Only object arrays are supported here, because the value is cast to Object[].
				for (int i = 0; i < arr.length; i++) {

					// Obtem o proximo objeto
					newObj = propertyUtils.getProperty(arr[i], end);

					// adiciona a nova lista
					if (newObj != null && !"".equals(newObj)) {
						newArr.add(newObj);
						allNull = false;
					}
				}
			}

			// validate if all elements is null or not
			if (allNull) {
				// When every element is null or blank, the "-1" marker stands in for the list so
				// the IN clause still has one element.
				return new Object[] { "-1" };
			} else {
				return newArr;
			}
		}
	}

	public Integer update(String queryName, Bean bean) {

		// -1 is returned when queryName is null or there is no session. Otherwise the value is the
		// number of rows the update affected.
		int result = -1;

		try {
			if (queryName != null) {
				Session session = getHibernateSession();
				if (session != null) {

					// Obtain the filter query
					Query query = session.getNamedQuery(queryName);
					if (query == null) {
						throw new BaseDAOException("Query " + queryName + " não foi encontrado no respositorio de queries.");
					}

					bindParameters(query, bean);

					// perform the query update and return the number of
					// records affected
					result = query.executeUpdate();
				}
			}
		} catch (BaseDAOException ex) {
			log.error("Error occurried in processing of update(String, Bean) method with dbService: " + dbService.getName(), ex);
			throw ex;
		} catch (Exception ex) {
			log.error("Error occurried in processing of update(String, Bean) method with dbService: " + dbService.getName(), ex);
			throw new BaseDAOException(ex, dbService);
		}

		// return the filter result
		return result;
	}

	@SuppressWarnings("unchecked")
	public List select(String queryName, Bean bean, boolean cache) {
		try {

			// result
			List result = null;

			// validate the query name
			if (queryName != null) {

				// Retrieve the hibernate session
				Session session = getHibernateSession();

				// validate if session is not null
				if (session != null) {

					// Obtain the filter query
					Query query = session.getNamedQuery(queryName);
					if (query == null) {
						throw new BaseDAOException("Query " + queryName + " não foi encontrado no respositorio de queries.");
					}

					query.setCacheable(cache);
					// Cached results go to the shared "query.cache.region".
					query.setCacheRegion("query.cache.region");
					bindParameters(query, bean);
					result = query.list();
				}
			}

			// return the filter result
			return result;

		} catch (BaseDAOException ex) {
			log.error("Error occurried in processing of select(String, Bean, boolean) method with dbService: " + dbService.getName() + " and query name: " + queryName, ex);
			throw ex;
		} catch (Exception ex) {
			log.error("Error occurried in processing of select(String, Bean, boolean) method with dbService: " + dbService.getName() + " and query name: " + queryName, ex);
			throw new BaseDAOException(ex, dbService);
		}
	}

	public Object uniqueResult(String queryName, Bean bean, boolean cache) {

		// Filter instance
		Query query = null;

		try {

			// result
			Object result = null;

			// validate the query name
			if (queryName != null) {

				// Retrieve the hibernate session
				Session session = getHibernateSession();

				// validate if session is not null
				if (session != null) {

					// Obtain the filter query
					query = session.getNamedQuery(queryName);
					if (query == null) {
						throw new BaseDAOException("Query " + queryName + " não foi encontrado no respositorio de queries.");
					}

					query.setCacheable(cache);
					query.setCacheRegion("query.cache.region");
					bindParameters(query, bean);
					result = query.uniqueResult();
				}
			}

			// return the filter result
			return result;

		} catch (BaseDAOException ex) {
			log.error("Error occurried in processing of uniqueResult(String, Bean, boolean) method with dbService: " + dbService.getName(), ex);
			throw ex;
		} catch (org.hibernate.NonUniqueResultException ex) {
			log.error("More than 1 result returned in processing of uniqueResult(String, Bean, boolean) method with dbService: " + dbService.getName(), ex);
			// The exception reports the query string when the query was built, and otherwise the
			// query name.
			throw new br.com.syvania.framework.core.dao.NonUniqueResultException(ex, dbService, query == null ? queryName : query.getQueryString());
		} catch (Exception ex) {
			log.error("Error occurried in processing of uniqueResult(String, Bean, boolean) method with dbService: " + dbService.getName(), ex);
			throw new BaseDAOException(ex, dbService);
		}
	}

	/**
	 * Redirects to the {@link #load(Bean)} method.
	 */
	public Bean find(Bean bean) {
		return load(bean);
	}

	
	public Bean load(Bean bean) {
		try {
			Bean result = null;

			// get the hibernate proxies
			if (bean instanceof HibernateProxy) {
				HibernateProxy proxy = (HibernateProxy)bean;
				// A proxy is unwrapped to its implementation so the lookup uses the entity class
				// and its key.
				bean = (Bean)proxy.getHibernateLazyInitializer().getImplementation();
			}
			
			// retrieve the class type
			@SuppressWarnings("unchecked")
			Class<? extends Bean> clazz = bean.getClass();

			// Obtain the primary key
			Serializable pk = bean.getPrimaryKey();

			// Get the current hibernate session
			result = (Bean) getHibernateSession().load(clazz, pk);

			// return the bean
			return result;
		} catch (HibernateException e) {
			log.error("Error occurried in processing of find(Bean) method with dbService: " + dbService.getName(), e);
			throw new BaseDAOException(e, dbService);
		}
	}

	@Override
	public Bean findByPrimaryKey(Bean bean) {
		try {
			Bean result = null;

			// get the hibernate proxies
			if (bean instanceof HibernateProxy) {
				HibernateProxy proxy = (HibernateProxy)bean;
				bean = (Bean)proxy.getHibernateLazyInitializer().getImplementation();
			}
			
			// retrieve the class type
			@SuppressWarnings("unchecked")
			Class<? extends Bean> clazz = bean.getClass();

			// Obtain the primary key
			Serializable pk = bean.getPrimaryKey();

			// Get the current hibernate session
			result = findByPrimaryKey(clazz, pk);

			// return the bean
			return result;
		} catch (HibernateException e) {
			log.error("Error occurried in processing of findByPrimaryKey(Bean) method with dbService: " + dbService.getName(), e);
			throw new BaseDAOException(e, dbService);
		}
	}


	/**
	 * Loads the entity through the Hibernate session load() method.
	 * @param clazz
	 * @param id
	 * @return
	 */
	public Bean find(Class<? extends Bean> clazz, Serializable id) {
		try {
			log.debug("Finding the hibernate entity of '" + clazz + "' class type and '" + id + "' identificator");
			// Like load(Bean), this can return a proxy that fails on first use when the row is
			// missing.
			return (Bean) getHibernateSession().load(clazz, id);
		} catch (HibernateException e) {
			log.error("Error occurred in processing of find(Class, Serializable) method with dbService: " + dbService.getName(), e);
			throw new BaseDAOException(e, dbService);
		}
	}

	public Bean findByPrimaryKey(Class<? extends Bean> clazz, Serializable id) {
		try {
			if (log.isDebugEnabled()) {
				log.debug("Finding the hibernate entity of '" + clazz + "' class type and '" + id + "' identificator");
			}
			// Session.get reads the row and returns null when no row matches the identifier.
			return (Bean) getHibernateSession().get(clazz, id);
		} catch (HibernateException e) {
			log.error("Error occurred in processing of findByPrimaryKey(Class, Serializable) method with dbService: " + dbService.getName(), e);
			throw new BaseDAOException(e, dbService);
		}
	}

	public void delete(String queryName, Bean bean) {
		// Each matching bean is deleted and flushed separately through delete(Bean).
		List result = select(queryName, bean, false);
		for (int i = 0; i < result.size(); i++){
			delete((Bean)result.get(i));
		}
	}

	public Object getSession() {
		return getHibernateSession();
	}

	@Override
	public void setSession(Object session) {
		// Always throws, because the session is taken from the JTA-bound context.
		throw new BaseDAOException("This method is not more used because the session"
				+ " is now controlled by JTA context");
	}

	public void initialize(Object proxy) {
		try {

			SessionImplementor session = (SessionImplementor)getHibernateSession();

			// The proxy or collection is attached to the current session so it can be loaded
			// lazily even if it came from an earlier session.
			if (proxy instanceof HibernateProxy) {
				((HibernateProxy)proxy).getHibernateLazyInitializer().setSession(session);
			} else if (proxy instanceof PersistentCollection) {
				((PersistentCollection)proxy).setCurrentSession(session);
			}

			if (!Hibernate.isInitialized(proxy)) {
				Hibernate.initialize(proxy);
			}
		} catch (Exception ex) {
			log.error("Error occurried in processing of lazyInitialize(Object) method with dbService: " + dbService.getName(), ex);
			throw new BaseDAOException(ex, dbService);
		}
	}

	protected Session getHibernateSession() {
		// A pooled session, when set, is used as it is.
		if (pooledSession != null) {
			return pooledSession.getSession();
		}
		// With no data service configured there is no session. isActive and other callers treat
		// null as "not available".
		if (dbService == null) {
			return null;
		}
		// The current session is bound to the running context by the session factory.
		return getSessionFactory().getCurrentSession();
	}

	protected SessionFactory getSessionFactory() {
		return getSessionFactory(true);
	}


	protected SessionFactory getSessionFactory(boolean tryRegister) {
		try {
			// obtain the session factory JNDI name
			log.trace("Retrieve the Hibernate session factory JNDI name from DBService properties");
			// The session factory is looked up in JNDI under the name given in the data service
			// properties.
			String sessionFactoryJNDI = dbService.getProperties().getProperty("hibernate.session_factory_name");

			// create the context
			InitialContext context = new InitialContext();
			try {

			// return the session factory
			log.trace("Retrieve the Hibernate session factory object from J2EE JNDI context server: " + sessionFactoryJNDI);
			SessionFactory sessionFactory = (SessionFactory) context.lookup(sessionFactoryJNDI);
			// A null lookup result causes the service MBean to be registered with forced creation,
			// followed by one more lookup.
			if (sessionFactory == null) {
				registerDBService(dbService, true);
				sessionFactory = (SessionFactory) context.lookup(sessionFactoryJNDI);
			}
			return sessionFactory;
			} finally {
				context.close();
			}
		} catch (NamingException ex) {
			// On a naming failure the service is registered once and the lookup is retried with
			// tryRegister false. A second failure is thrown and not retried.
			if (tryRegister) {
				registerDBService(dbService, true);
				return getSessionFactory(false);
			}
			log.error("Error occurried in processing of getSessionFactory() method with dbService: " + dbService.getName(), ex);
			throw new BaseDAOException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	public Long countRecords(String queryName, Bean filter) {

		try {

			// write log
			log.trace("Starting the method to count records of specific HQL query: " + queryName);

			// get the session
			Session session = getHibernateSession();

			// get the query
			Query query = session.getNamedQuery(queryName);

			// checking if the query is a HQL query or will be a native SQL query
			if (query instanceof SQLQuery) {
				return countRecordsSQLQuery(session, query, filter);
			} else {
				return countRecordsHQLQuery(session, query, filter);
			}

		} catch (Exception ex) {
			String serviceName = dbService != null ? dbService.getName() : null;
			if (log.isErrorEnabled()) {
				log.error("Error occurred in processing of countRecords(String, Bean) method with query name ['" + queryName + "'] in datasource service ['" + serviceName + "']", ex);
			}
			throw new BaseDAOException(ex, serviceName);
		}
	}

	public Long countRecords(DetachedCriteria detachedCriteria) {

		try {

			// write log
			log.trace("Starting the method to count records of specific criteria: " + detachedCriteria.toString());

			// get the criteria elements
			Criteria criteria = detachedCriteria.getExecutableCriteria(getHibernateSession());
			// The row-count projection is set on the executable criteria, which shares its state
			// with the caller, so it is cleared again after the count.
			criteria.setProjection(Projections.rowCount());

			// obtain the result
			Integer result = (Integer) criteria.uniqueResult();
			criteria.setProjection(null);
			criteria.setResultTransformer(Criteria.ROOT_ENTITY);
			// A null count is reported as 0.
			if (result != null) {
				return result.longValue();
			} else {
				return new Long(0);
			}

		} catch (Exception ex) {
			String serviceName = dbService != null ? dbService.getName() : null;
			if (log.isErrorEnabled()) {
				log.error("Error occurred in processing of countRecords(Criteria) ['" + detachedCriteria.toString() + "'] in datasource service ['" + serviceName + "']", ex);
			}
			throw new BaseDAOException(ex, serviceName);
		}
	}

	/**
	 * Counts rows by translating the named HQL query to SQL and wrapping it as select count(*)
	 * from (...). Only the first translator of the query plan is used. A list parameter is first
	 * expanded into one named parameter per element, so that an IN clause gets one placeholder
	 * per value.
	 */
	private Long countRecordsHQLQuery(Session session, Query query, Bean filter) throws Exception {
		SessionFactoryImplementor implementor = (SessionFactoryImplementor) session.getSessionFactory();
		String hql = query.getQueryString();
		HashMap<String, Object> parameters = buildParameters(query.getNamedParameters(), filter, true);
		for (String key : new ArrayList<String>(parameters.keySet())) {
			Object value = parameters.get(key);
			if (value instanceof Collection) {
				value = ((Collection) value).toArray();
			}
			if (value.getClass().isArray()) {
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < ((Object[]) value).length; i++) {
					names.append(i == 0 ? ":" : ", :").append(key).append(i).append('_');
					parameters.put(key + i + "_", ((Object[]) value)[i]);
				}
				parameters.remove(key);
				hql = hql.replaceAll(":" + Pattern.quote(key) + "(?![\\w.])", names.toString());
			}
		}

		// build the query translator
		HQLQueryPlan queryPlan = implementor.getQueryPlanCache().getHQLQueryPlan(hql, false, Collections.EMPTY_MAP);
		QueryTranslator translator = queryPlan.getTranslators()[0];

		// Obtain the parameter translations (named positions)
		ParameterTranslations parameterTranslations = translator.getParameterTranslations();

		// building the count records query
		String sql = "select count(*) from (" + translator.getSQLString() + ")";
		log.trace("Native SQL that was mounted: " + sql);

		// Build the parameters
		log.trace("Creating the JDBC connection and JDBC prepare statement to execute the count records query");
		Connection connection = session.connection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
		pstmt = connection.prepareStatement(sql);

		// looping to fill the prepare statement parameters
		log.trace("Setting the parameters into the prepare statement for execute the count records query: " + parameters.values());
		for (String key : parameters.keySet()) {
			// A named parameter can appear several times in the SQL. Each location is 0-based, so
			// location 0 is bound at JDBC index 1.
			int[] locations = parameterTranslations.getNamedParameterSqlLocations(key);
			for (int i = 0; i < locations.length; i++) {

				// Check if it is a Hibernate Type
				if (parameters.get(key) instanceof Type) {
					Type type = (Type) parameters.get(key);
					// A typed null is bound with the first SQL type of its Hibernate Type.
					pstmt.setObject(locations[i] + 1, null, type.sqlTypes(implementor)[0]);
				} else if (parameters.get(key) instanceof java.util.Date) {
					// Date values are bound as java.sql.Date built from the same millisecond
					// value.
					pstmt.setDate(locations[i] + 1, new Date(((java.util.Date) parameters.get(key)).getTime()));
				} else {
					pstmt.setObject(locations[i] + 1, parameters.get(key));
				}
			}
		}

		// execute the prepare statement
		log.trace("Executing the Prepared Statement of count records query");
		pstmt.execute();

		// obtain the row count from result set
		log.trace("Retrieving the number of records returned of query execution");
		rs = pstmt.getResultSet();
		rs.next();
		Long count = new Long(rs.getLong(1));

		// return the number of records in the query
		log.trace("Returning the number of records of specific HQL query: " + count + " records");
		return count;
		} finally {
			// close the resultSet and prepare statement
			log.trace("Closing the JDBC resources (ResultSet, PrepareStatement, Connection) after count records");
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(pstmt);
			JdbcUtils.closeConnection(connection);
		}
	}

	/**
	 * For a native SQL query the same count wrapper is applied and the parameters are bound again
	 * on the new query. The count is expected to come back as a BigDecimal.
	 */
	private Long countRecordsSQLQuery(Session session, Query query, Bean filter) {

		// create the SQL
		String sql = "select count(*) from (" + query.getQueryString() + ")";

		// create the sql query
		SQLQuery sqlQuery = session.createSQLQuery(sql);

		// binding the parameters
		bindParameters(sqlQuery, filter);

		// execute the query
		List result = sqlQuery.list();

		// perform the count
		BigDecimal count = (BigDecimal) result.get(0);

		// return the count string from SQL query executed
		return count.longValue();
	}

	public Serializable generatePrimaryKey(Bean bean, String type) {
		try {

			// obtain the name of primary key field
			String pkName = (String) bean.getMetaData().get("primaryKey");

			// Only "maxValue" and "sequence" generate a key. Any other type returns null.
			if ("maxValue".equals(type)) {
				return generateMaxValuePK(bean, pkName);
			} else if ("sequence".equals(type)) {
				return generateSequencePK(bean, pkName);
			} else {
				return null;
			}
		} catch (Exception ex) {
			log.error("Error occurried in processing of getPrimaryKey(Bean, String) method with dbService: " + dbService.getName(), ex);
			throw new BaseDAOException(ex, dbService);
		}
	}

	private Serializable generateSequencePK(Bean bean, String pkName) throws Exception {
		NetSequenceGenerator generator = new NetSequenceGenerator();

		// get property class
		Class propertyType = PropertyUtils.getPropertyType(bean, pkName);

		// obtain the hibernate type (entity)
		Type hibernateType  = TypeFactory.heuristicType(propertyType.getName());

		// obtain the database dialect
		Dialect dialect = ((SessionFactoryImpl) getHibernateSession().getSessionFactory()).getDialect();

		String schema = null;

		// prepare the parameters
		Properties params = new Properties();
		if (schema != null) {
			params.put("schema", schema);
		}
		params.put("tamanho", "10");
		// The sequence name comes from the bean metadata entry "sequenceName".
		params.put("sequence", bean.getMetaData().get("sequenceName"));

		// configure and run the sequence generator
		generator.configure(hibernateType, params, dialect);

		return generator.generate((SessionImplementor) getSession(), bean);
	}

	private Serializable generateMaxValuePK(Bean bean, String pkName) throws Exception {
		// monta a query que obtem o maior valor da chave primaria
		String hql = "SELECT MAX(bean." + pkName + ") FROM " + bean.getClass().getName() + " bean";

		// obtem a query
		Query query = getHibernateSession().createQuery(hql);
		query.setCacheable(true);
		query.setCacheRegion("query.cache.region");

		// obtem a lista de resultado
		List result = query.list();

		// verifica o resultado para montar o resultado no tipo long
		if (result != null && !result.isEmpty() && result.get(0) != null) {
			// variables
			long value = NumberUtils.createLong(result.get(0).toString()) + 1;

			// creates the Long object
			return new Long(value);
		}

		// Long object with initial value
		return new Long("1");
	}

	/**
	 * Recupera a data atual no servidor de banco de dados.
	 *
	 * @return data atual do banco de dados.
	 * @exception BaseDAOException
	 *                se alguma exceção acontecer.
	 */
	public java.util.Date getSysdate() {
		try {
			// variable declaration
			java.util.Date result;

			// retrieve the connection from session
			Connection con = getHibernateSession().connection();

			// Create the statement
			Statement stmt = con.createStatement();

			// execute the query
			ResultSet rs = stmt.executeQuery("SELECT SYSDATE FROM DUAL");
			rs.next();

			// read the date of the first column
			result = rs.getDate(1);

			// close the statement
			stmt.close();

			// return the date from database
			return result;

		} catch (Exception ex) {
			log.error("Error occurried in processing of getSysdate() method with dbService '" + dbService.getName() + "'", ex);
			throw new BaseDAOException(ex, dbService.toString());
		}
	}

	/**
	 * This method is a facade to the Hibernate Session isConnected() method.
	 *
	 * @return Returns <tt>true</tt> if the session is currently connected.
	 */
	public boolean isConnected() {
		return getHibernateSession().isConnected();
	}

	public void clearChanges() {
		// faz a limpeza da sessao do hibernate
		getHibernateSession().clear();
	}

	/**
	 * This method verifies all the mechanism environment of hibernate session
	 * to verifies if all is correct configured.
	 *
	 * @return if the configuration if fine, the method returns true
	 */
	public boolean isActive() {
		boolean active = false;
		try {
			// get hibernate session
			Session session = getHibernateSession();

			// Check if the session is null
			if (session == null) {
				active = false;
			} else {
				active = true;
			}

		} catch (Exception ex) {
			// NOTE: the exception is not thrown, the method only reports
			// the session as not active.
			log.warn("Erro ao tentar obter a sessao do hibernate no metodo isActive", ex);
			return active;
		}

		// Active only when a session can be obtained and the data service itself is flagged
		// active. Errors are logged and reported as not active instead of being thrown.
		return active && dbService.getActive();
	}

	/**
	 * Method that create and register a MBean for the current Hibernate
	 * environment.
	 *
	 * @param dbService
	 *            that you wish to register in the mBeanServer.
	 */
	@Override
	public void registerDBService(DBService dbService) {
		registerDBService(dbService, false);
	}

	protected void registerDBService(DBService dbService, boolean forceCreate) {
		HibernateService hibernate = new HibernateService(dbService);
		// The MBean name is built from the service name. unregisterDBService uses the same
		// pattern, so both must stay in step.
		MBeanDeployer.registerMBean(hibernate, "net:service=HIBERNATE,name=" + dbService.getName(), forceCreate);
	}

	/**
	 * Method that un-register and destroy a MBean of the Hibernate environment.
	 *
	 * @param dbService
	 *            that you wish to destroy to un-register in the mBeanServer.
	 */
	@Override
	public void unregisterDBService(DBService dbService) {
		MBeanDeployer.unregisterMBean("net:service=HIBERNATE,name=" + dbService.getName());
	}

	/**
	 * Method that wrap the Hibernate implementation of the closing of the
	 * scrollableresults object.
	 *
	 * @param scrollableResults
	 *            the {@link ScrollableResults} object to close.
	 */
	protected void closeScrollableResults(ScrollableResults scrollableResults) {
		if (scrollableResults != null) {
			scrollableResults.close();
		}
	}

	@SuppressWarnings("unchecked")
	public Bean uniqueResult(Class<? extends Bean> beanClass, Criterion[] criterions) {

		// variables
		Criteria criteria = null;

		try {

			// create the criteria
			criteria = getHibernateSession().createCriteria(beanClass);

			// process all the criterions
			if (criterions != null) {
				for (int i = 0; i < criterions.length; i++) {
					criteria.add(criterions[i]);
				}
			}

			// return the bean instance retrieved
			return (Bean) criteria.uniqueResult();
		} catch (org.hibernate.NonUniqueResultException ex) {
			log.error("More than 1 result returned in processing of uniqueResult(Class, criterions) method with dbService: " + dbService.getName(), ex);
			throw new br.com.syvania.framework.core.dao.NonUniqueResultException(ex, dbService);
		} catch (Exception ex) {
			log.error("Error occurried in processing of uniqueResult(Class, criterions) method with dbService: " + dbService.getName(), ex);
			throw new BaseDAOException(ex, dbService);
		}
	}

	@SuppressWarnings("unchecked")
	public List<? extends Bean> select(Class<? extends Bean> beanClass,
			Criterion[] criterions) {
		return select(beanClass, null, criterions, null, null);
	}

	@SuppressWarnings("unchecked")
	public List<? extends Bean> select(Class<? extends Bean> beanClass,
			Criterion[] criterions, Order[] orders) {
		return select(beanClass, null, criterions, null, orders);
	}

	@SuppressWarnings("unchecked")
	public List<? extends Bean> select(Class<? extends Bean> beanClass, String alias, Criterion[] criterions, Projection[] projections, Order[] orders) {

		try {

			// Criteria
			Criteria criteria;

			// create the criteria
			if (StringUtils.isBlank(alias)) {
				// A blank alias means the criteria is created without one.
				criteria = getHibernateSession().createCriteria(beanClass);
			} else {
				criteria = getHibernateSession().createCriteria(beanClass, alias);
			}

			// process all the criterions
			if (criterions != null) {
				for (int i = 0; i < criterions.length; i++) {
					criteria.add(criterions[i]);
				}
			}

			// verify if the user will use projections
			if (projections != null) {

				// create the projection list
				ProjectionList projectionList = Projections.projectionList();

				for (int i = 0; i < projections.length; i++) {
					projectionList.add(projections[i]);
				}

				// define the projection list
				criteria.setProjection(projectionList);
			}

			// validate if exists some order defined by user
			if (orders != null) {
				for (int i = 0; i < orders.length; i++) {
					criteria.addOrder(orders[i]);
				}
			}

			// return the bean instance retrieved
			return criteria.list();
		} catch (Exception ex) {
			log.error("Error occurried in processing of select(Class<? extends Bean> beanClass, String alias, Criterion[] criterions, Projection projection, Order[] orders) method with dbService: " + dbService.getName(), ex);
			throw new BaseDAOException(ex, dbService);
		}
	}

	@SuppressWarnings("unchecked")
	public List select(DetachedCriteria detachedCriteria) {
		return detachedCriteria.getExecutableCriteria(getHibernateSession()).list();
	}

	@SuppressWarnings("unchecked")
	public PagingList select(DetachedCriteria detachedCriteria, PagingList pagingList) {
		// Retrieve the executable criteria
		Criteria criteria = detachedCriteria.getExecutableCriteria(getHibernateSession());

		// get the page num
		int pageNum = pagingList.getPageNum();

		// get page size
		int pageSize = pagingList.getPageSize();

		// calculate the first result
		int firstResult = (pageNum - 1) * pageSize;

		// set the first result
		criteria.setFirstResult(firstResult);

		// set the max results optimize the process by checking if exists more
		// records to shows
		// creating one more record to the query, so the query won't be call
		// again when all page size be fine filled
		if (!pagingList.getDoCount()) {
			// As in select(PagingList), one extra row is fetched to detect a following page when
			// no count is done.
			pageSize++;
		}
		criteria.setMaxResults(pageSize);

		// execute the query and set the result in the paging list object
		List resultQuery = criteria.list();

		// check if the query will execute a count query for get the result
		// size or will be used the result list returned by the last query
		if (pagingList.getDoCount()) {

			// check if the query want to execute the count or if are some
			// data needed for reexecute of the query
			if (pagingList.isReCount()) {

				// set fake max results to prepare the criteria clone
				criteria.setFirstResult(0);
				criteria.setMaxResults(Integer.MAX_VALUE);

				// perform the count query
				Long count = countRecords(detachedCriteria);
				pagingList.setQueryCount(count);
			} else if (pageNum == 1 && pagingList.getQueryCount() == null) {
				Long count = countRecords(detachedCriteria);
				pagingList.setQueryCount(count);
			}
		} else {
			pagingList.setQueryCount(new Long(resultQuery.size()));
		}

		// truncate the list for contains the correct number of elements
		resultQuery = (pagingList.getPageSize().intValue() > resultQuery.size()) ? resultQuery : resultQuery.subList(0, pagingList.getPageSize().intValue());

		// set the list in the pagging
		pagingList.addAll(resultQuery);

		// return the paging
		return pagingList;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Bean uniqueResult(DetachedCriteria detachedCriteria) {

		try {
			// get the criteria elements
			Criteria criteria = detachedCriteria.getExecutableCriteria(getHibernateSession());

			// return the bean instance retrieved
			return (Bean) criteria.uniqueResult();
		} catch (org.hibernate.NonUniqueResultException ex) {
			log.error("More than 1 result returned in processing of uniqueResult(Class, criterions) method with dbService: " + dbService.getName(), ex);
			throw new br.com.syvania.framework.core.dao.NonUniqueResultException(ex, dbService);
		} catch (Exception ex) {
			log.error("Error occurried in processing of uniqueResult(Class, criterions) method with dbService: " + dbService.getName(), ex);
			throw new BaseDAOException(ex, dbService);
		}
	}

	@Override
	String getDBServiceJNDIConnectionPropertyName() {
		return CONNECTION_DATASOURCE;
	}

    @Override
    public Bean merge(Bean bean) {
        // merge returns the managed copy. The bean passed in stays detached.
        return (Bean) getHibernateSession().merge(bean);
    }
}
