/*
 * Exposes a Hibernate SessionFactory's runtime statistics as MBean attributes and operations.
 * Every getter and list method calls factory.getStatistics() again, so each read reflects the
 * counters at that moment. The only value kept here is the watched query. setQueryWatch resolves a
 * named HQL or native SQL query to its query string and stores it. The getQueryWatch* methods then
 * look up per-query statistics by that string, so they depend on setQueryWatch having run first.
 * The list methods render counters as HTML fragments: small tables, or a list separated by <br>.
 */
package br.com.syvania.framework.core.jmx.mbean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.hibernate.engine.NamedQueryDefinition;
import org.hibernate.engine.NamedSQLQueryDefinition;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.stat.Statistics;

/**
 * The implementation of the HibernateStatistics MBean.
 */
public class HibernateStatistics implements HibernateStatisticsMBean {
	private static final Log log = LogFactory.getLog(HibernateStatistics.class);

	/**
	 * Ends with the name key, so a value must be appended to form a complete JMX object name.
	 */
	public static final String MBEAN_NAME_PREFIX = "net:service=HIBERNATE_STATISTICS,name=";

	/**
	 * Source of all statistics; setQueryWatch also needs it to be a SessionFactoryImplementor for
	 * the named-query lookups.
	 */
	private SessionFactory factory;

	/**
	 * Holds the resolved query string, not the name passed to setQueryWatch, and stays null until
	 * a lookup succeeds.
	 */
	private String queryWatch;

	/**
	 * Creates a new instance of HibernateStatistics.
	 * 
	 * @param factory
	 *            The SessionFactory instance this object provides
	 *            instrumentation for.
	 */
	public HibernateStatistics(SessionFactory factory) {
		this.factory = factory;
	}

	/**
	 * Lifecycle hooks that only log at debug level; they hold no resources.
	 */
	public void create() {
		log.debug("Created the Hibernate Query Statistics MBean");
	}

	public void destroy() {
		log.debug("Destroyed the Hibernate Query Statistics MBean");
	}

	/**
	 * Counters are cumulative, so the difference gives the sessions still open: 10 opened and 7
	 * closed yields 3.
	 */
	public long getSessionInProgress() {
		Statistics statistics = factory.getStatistics();

		return statistics.getSessionOpenCount() - statistics.getSessionCloseCount();
	}

	/**
	 * Same subtraction for JDBC statements: prepared minus closed.
	 */
	public long getStatementInProgress() {
		Statistics statistics = factory.getStatistics();

		return statistics.getPrepareStatementCount() - statistics.getCloseStatementCount();
	}

	public String getQueryWatch() {
		return queryWatch;
	}

	/**
	 * Resolution tries HQL first, then native SQL. Any exception from the HQL branch, such as a
	 * ClassCastException or a NullPointerException when no definition comes back, falls through to
	 * the SQL lookup. If that lookup also throws, the exception propagates and the previous value
	 * is kept.
	 */
	public void setQueryWatch(String queryWatch) {
		String queryString = null;

		try {
			// Try to obtain HQL query
			NamedQueryDefinition hqlQuery = ((SessionFactoryImplementor) factory).getNamedQuery(queryWatch);
			queryString = hqlQuery.getQueryString();
		} catch (Exception ex) {
			// Try to obtain SQL query
			NamedSQLQueryDefinition sqlQuery = ((SessionFactoryImplementor) factory).getNamedSQLQuery(queryWatch);
			queryString = sqlQuery.getQueryString();
		}

		// The query string, not the name, is stored because Hibernate keys per-query statistics by
		// the executed query string.
		this.queryWatch = queryString;
	}

	/**
	 * The other counters here can be read whether or not collection is enabled.
	 */
	public boolean isStatisticsEnabled() {
		return factory.getStatistics().isStatisticsEnabled();
	}

	/**
	 * Each getQueryWatch* method reads one field of the per-query statistics for the stored
	 * string; with no prior setQueryWatch the key passed is null.
	 */
	public long getQueryWatchExecutionAverageTime() {
		return factory.getStatistics().getQueryStatistics(queryWatch).getExecutionAvgTime();
	}

	public long getQueryWatchMaxTime() {
		return factory.getStatistics().getQueryStatistics(queryWatch).getExecutionMaxTime();
	}

	public long getQueryWatchMinTime() {
		return factory.getStatistics().getQueryStatistics(queryWatch).getExecutionMinTime();
	}

	public long getQueryWatchRowCount() {
		return factory.getStatistics().getQueryStatistics(queryWatch).getExecutionRowCount();
	}

	public long getQueryWatchExecutionCount() {
		return factory.getStatistics().getQueryStatistics(queryWatch).getExecutionCount();
	}

	/**
	 * Each executed query string is wrapped in double quotes and followed by <br>. For queries
	 * from A and from B the result is "from A"<br>"from B"<br>. No queries gives an empty string.
	 */
	public String listExecutedQueries() {
		StringBuffer buffer = new StringBuffer();
		String[] queries = factory.getStatistics().getQueries();

		for (int i = 0; i < queries.length; i++) {
			buffer.append("\"" + queries[i] + "\"");
			buffer.append("<br>");
		}

		return buffer.toString();
	}

	public long getQueryExecutionCount() {
		return factory.getStatistics().getQueryExecutionCount();
	}

	public long getQueryExecutionMaxTime() {
		return factory.getStatistics().getQueryExecutionMaxTime();
	}

	public String showQueryExecutionMaxTimeQueryString() {
		return factory.getStatistics().getQueryExecutionMaxTimeQueryString();
	}

	/**
	 * Builds a one-row HTML table whose cells follow the header order. The other list methods use
	 * the same layout, so any added column needs both a header and a cell in matching positions.
	 */
	public String listCollectionStatistics() {
		Statistics statistics = factory.getStatistics();

		StringBuffer buffer = new StringBuffer("<table><tr>");
		buffer.append("<th>Collection Fetch Count</th>");
		buffer.append("<th>Collection Load Count</th>");
		buffer.append("<th>Collection Recreate Count</th>");
		buffer.append("<th>Collection Remove Count</th>");
		buffer.append("<th>Collection Update Count</th>");
		buffer.append("</tr><tr>");
		buffer.append("<td>" + statistics.getCollectionFetchCount() + "</td>");
		buffer.append("<td>" + statistics.getCollectionLoadCount() + "</td>");
		buffer.append("<td>" + statistics.getCollectionRecreateCount() + "</td>");
		buffer.append("<td>" + statistics.getCollectionRemoveCount() + "</td>");
		buffer.append("<td>" + statistics.getCollectionUpdateCount() + "</td>");
		buffer.append("</tr></table>");

		return buffer.toString();
	}

	public String listSecondLevelCacheStatistics() {
		Statistics statistics = factory.getStatistics();

		StringBuffer buffer = new StringBuffer("<table><tr>");
		buffer.append("<th>Second Level Cache Hit Count</th>");
		buffer.append("<th>Second Level Cache Miss Count</th>");
		buffer.append("<th>Second Level Cache Put Count</th>");
		buffer.append("</tr><tr>");
		buffer.append("<td>" + statistics.getSecondLevelCacheHitCount() + "</td>");
		buffer.append("<td>" + statistics.getSecondLevelCacheMissCount() + "</td>");
		buffer.append("<td>" + statistics.getSecondLevelCachePutCount() + "</td>");
		buffer.append("</tr></table>");

		return buffer.toString();
	}

	public String listEntityStatistics() {
		Statistics statistics = factory.getStatistics();

		StringBuffer buffer = new StringBuffer("<table><tr>");
		buffer.append("<th>Entity Delete Count</th>");
		buffer.append("<th>Entity Fetch Count</th>");
		buffer.append("<th>Entity Insert Count</th>");
		buffer.append("<th>Entity Load Count</th>");
		buffer.append("<th>Entity Update Count</th>");
		buffer.append("</tr><tr>");
		buffer.append("<td>" + statistics.getEntityDeleteCount() + "</td>");
		buffer.append("<td>" + statistics.getEntityFetchCount() + "</td>");
		buffer.append("<td>" + statistics.getEntityInsertCount() + "</td>");
		buffer.append("<td>" + statistics.getEntityLoadCount() + "</td>");
		buffer.append("<td>" + statistics.getEntityUpdateCount() + "</td>");
		buffer.append("</tr></table>");

		return buffer.toString();
	}

	/**
	 * Repeats the execution count and max time that are also exposed as separate attributes.
	 */
	public String listQueryStatistics() {
		Statistics statistics = factory.getStatistics();

		StringBuffer buffer = new StringBuffer("<table><tr>");
		buffer.append("<th>Query Cache Hit Count</th>");
		buffer.append("<th>Query Cache Miss Count</th>");
		buffer.append("<th>Query Cache Put Count</th>");
		buffer.append("<th>Query Execution Count</th>");
		buffer.append("<th>Query Execution Max Time</th>");
		buffer.append("</tr><tr>");
		buffer.append("<td>" + statistics.getQueryCacheHitCount() + "</td>");
		buffer.append("<td>" + statistics.getQueryCacheMissCount() + "</td>");
		buffer.append("<td>" + statistics.getQueryCachePutCount() + "</td>");
		buffer.append("<td>" + statistics.getQueryExecutionCount() + "</td>");
		buffer.append("<td>" + statistics.getQueryExecutionMaxTime() + "</td>");
		buffer.append("</tr></table>");

		return buffer.toString();
	}

	/**
	 * Start Time is printed as the raw long from getStartTime, unformatted.
	 */
	public String listHibernateStatistics() {
		Statistics statistics = factory.getStatistics();

		StringBuffer buffer = new StringBuffer("<table><tr>");
		buffer.append("<th>Close Statement Count</th>");
		buffer.append("<th>Connection Count</th>");
		buffer.append("<th>Flush Count</th>");
		buffer.append("<th>Optimistic Failure Count</th>");
		buffer.append("<th>Prepare Statement Count</th>");
		buffer.append("<th>Session Close Count</th>");
		buffer.append("<th>Session Open Count</th>");
		buffer.append("<th>Start Time</th>");
		buffer.append("<th>Successful Transaction Count</th>");
		buffer.append("<th>Transaction Count</th>");
		buffer.append("</tr><tr>");
		buffer.append("<td>" + statistics.getCloseStatementCount() + "</td>");
		buffer.append("<td>" + statistics.getConnectCount() + "</td>");
		buffer.append("<td>" + statistics.getFlushCount() + "</td>");
		buffer.append("<td>" + statistics.getOptimisticFailureCount() + "</td>");
		buffer.append("<td>" + statistics.getPrepareStatementCount() + "</td>");
		buffer.append("<td>" + statistics.getSessionCloseCount() + "</td>");
		buffer.append("<td>" + statistics.getSessionOpenCount() + "</td>");
		buffer.append("<td>" + statistics.getStartTime() + "</td>");
		buffer.append("<td>" + statistics.getSuccessfulTransactionCount() + "</td>");
		buffer.append("<td>" + statistics.getTransactionCount() + "</td>");
		buffer.append("</tr></table>");

		return buffer.toString();
	}
}
