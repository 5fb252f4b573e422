/*
 * Common data-access contract for beans: CRUD, queries taking a bean as parameter source,
 * Hibernate Criteria queries, paged selects, batch and stored-procedure calls with BatchParameter
 * arrays, session lifecycle and binding to a DBService. DAOFactory creates implementations by
 * class name, binds each to a DBService through setDBService and calls registerDBService or
 * unregisterDBService around the service's lifecycle. Row-by-row selects pair a RowMapper, which
 * turns each raw row into a bean, with a DAOCallback that consumes that bean.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.dao.util.SQLUpdateBatchBuilder;
import br.com.syvania.framework.util.paging.PagingList;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.springframework.jdbc.object.BatchSqlUpdate;

public interface DAO extends Serializable {

	/**
	 * String identifiers for kinds of DAO; as constants of this interface they are visible to
	 * every implementation.
	 */
	public static final String HIBERNATE_DAO = "hibernate";

	public static final String JDBC_DAO = "jdbc";

	public static final String SECURITY_DAO = "security";

	/**
	 * DAOFactory calls this on a newly created DAO, from initialize for non-lazy services and from
	 * getDAO for a lazy one on first request; the instances used by initialize are discarded, so
	 * work done here must outlive the DAO.
	 */
	public abstract void registerDBService(DBService dbService);

	/**
	 * DAOFactory.destroy calls this for every stored service, lazy or not, registered or not, each
	 * time on a fresh DAO.
	 */
	public abstract void unregisterDBService(DBService dbService);

	public abstract boolean isDirty();

	public abstract void delete(Bean object);

	public abstract void delete(Bean object, boolean flushSession);
	
	public abstract void delete(String query, Bean bean);

	public abstract List executeBatch(String statementKey, BatchParameter[] record);

	public abstract List executeBatch(String statementKey, BatchParameter[] record,
			boolean activeOracleBatchMode);

	public abstract List executeBatch(String statementKey, BatchParameter[] record,
			boolean activeOracleBatchMode, Boolean withTransactionSuspended);

	public abstract List executeBatchTransactionSuspended(String statementKey,
			BatchParameter[] record);

	public abstract Bean find(Bean object);

	public abstract Bean load(Bean object);

	public abstract Bean findByPrimaryKey(Bean object);

	public abstract Bean find(Class<? extends Bean> bean, Serializable id);

	public abstract Bean findByPrimaryKey(Class<? extends Bean> bean, Serializable id);

	public abstract Bean insert(Bean object);

	/**
	 * Returns nothing: each row is mapped to a bean by rowMapper.mapRow and passed with its row
	 * number to call.execute.
	 */
	public abstract <B extends Bean, R> void select(String query, Bean bean, DAOCallback<B> call,
			RowMapper<B, R> rowMapper);

	public abstract <B extends Bean, R> void select(String query, Parameter[] parameters,
			DAOCallback<B> call, RowMapper<B, R> rowMapper);

	public abstract List select(String query);

	public abstract List select(String query, Bean bean, boolean showSql);

	public abstract Object uniqueResult(String query, Bean bean, boolean showSql);

	public abstract List select(PagingList pagingList);

	public abstract void update(Bean object);

	public abstract void update(Bean object, boolean flushSession);

	/**
	 * Typed as Object, so callers must cast to the session type of the implementation in use.
	 */
	public abstract Object getSession();

	public abstract void setSession(Object session);

	public abstract void initialize(Object obj);

	public abstract void disconnect();

	public abstract void reconnect();

	public abstract void close();

	public abstract void clearChanges();

	public abstract void flush();

	public abstract Long countRecords(String query, Bean bean);

	/**
	 * Takes the bean and a sequence name; how the key is derived from them is up to the
	 * implementation.
	 */
	public abstract Serializable generatePrimaryKey(Bean obj, String sequence);

	public abstract void connectSession();

	/**
	 * DAOFactory.getDAO calls this before any registration, so registerDBService may run on a DAO
	 * already bound to the same service.
	 */
	public abstract void setDBService(DBService dbService);

	public abstract Date getSysdate();

	public boolean isConnected();

	public boolean isActive();

	public Bean uniqueResult(Class<? extends Bean> bean, Criterion[] criterion);

	public List<? extends Bean> select(Class<? extends Bean> bean, Criterion[] criterion);

	public List<? extends Bean> select(Class<? extends Bean> bean, Criterion[] criterion, Order[] order);

	public List select(Class<? extends Bean> bean, String alias, Criterion[] criterion,
			Projection[] projection, Order[] order);

	public Bean uniqueResult(DetachedCriteria criteria);

	public List select(DetachedCriteria criteria);

	public Integer update(String query, Bean bean);

	public PagingList select(DetachedCriteria criteria, PagingList pagingList);

	public BatchSqlUpdate createBatchSqlUpdate(SQLUpdateBatchBuilder sQLUpdateBatchBuilder);
	
	public Bean merge(Bean bean);
}
