package br.com.syvania.framework.core.jmx.mbean;

import br.com.syvania.framework.core.jmx.MBean;

/**
 * Provides access to the Hibernate Query Statistics.
 * Access to the following is available:
 * <ul>
 * <li>Real time view into Sessions and Statements in progress.
 * <li>Ability to monitor a Query.
 * <li>Per Query Statistics:
 * <ul>
 * <li>execution average time
 * <li>execution count
 * <li>row count
 * <li>max execution time
 * <li>min execution time
 * </ul>
 * <li>Hibernate Query Cache Statistics:
 * <ul>
 * <li>hit count
 * <li>put count
 * <li>missed count
 * </ul>
 * <li>Entity Statistics
 * <ul>
 * <li>load count
 * <li>fetch count
 * <li>deleted count
 * <li>update count
 * <li>insert count
 * </ul>
 * <li>Collection Statistics
 * <ul>
 * <li>load count
 * <li>fetch count
 * <li>update count
 * <li>recreate count
 * <li>remove count
 * </ul>
 * </ul>
 * <br> This MBean is based off of the Session Factory. 
 */
public interface HibernateStatisticsMBean extends MBean {
	/**
	 * Gets the Query string in which to set the Query Statistic recipient.
	 * 
	 * @return The string representation of the Query.
	 */
	public String getQueryWatch();

	/**
	 * Sets the Query to watch, given by the name of a named HQL or SQL query;
	 * its query string will be associated with statistical values.
	 * 
	 * @param queryWatch
	 *            The name of the Query you want to monitor.
	 */
	public void setQueryWatch(String queryWatch);

	/**
	 * Gets the average execution time for the Query this object is watching.
	 * 
	 * @return The average execution time.
	 */
	public long getQueryWatchExecutionAverageTime();

	/**
	 * Gets the maximum execution time for the Query this object is watching.
	 * 
	 * @return The maximum execution time.
	 */
	public long getQueryWatchMaxTime();

	/**
	 * Gets the minimum execution time for the Query this object is watching.
	 * 
	 * @return The minimum execution time.
	 */
	public long getQueryWatchMinTime();

	/**
	 * Gets the total number of rows the system has processed for this Query.
	 * 
	 * @return Row count.
	 */
	public long getQueryWatchRowCount();

	/**
	 * Gets the total count query that was used for the Query this object is
	 * watching.
	 * 
	 * @return The query count
	 */
	public long getQueryWatchExecutionCount();

	/**
	 * Gets the total queries that were executed for all queries registered in
	 * Hibernate.
	 * 
	 * @return The query count
	 */
	public long getQueryExecutionCount();

	/**
	 * Gets the max execution time for the single query that executed the
	 * longest.
	 * 
	 * @return The max execution time.
	 */
	public long getQueryExecutionMaxTime();

	/**
	 * This will return the query string that was executed and took the maximum
	 * execution time.
	 * 
	 * @return The query with the maximum execution time.
	 */
	public String showQueryExecutionMaxTimeQueryString();

	/**
	 * Provides the sessions opened and not yet closed.
	 * 
	 * @return The total Sessions in progress.
	 */
	public long getSessionInProgress();

	/**
	 * Provides the statements prepared and not yet closed.
	 * 
	 * @return The total Statements in progress.
	 */
	public long getStatementInProgress();

	/**
	 * Reports whether the session factory is currently collecting statistics. The other attributes
	 * of this MBean read the same Statistics object, so their counters only reflect activity while
	 * collection is enabled.
	 */
	public boolean isStatisticsEnabled();

	/**
	 * Lists the Queries executed and are registared. NOTE: if the query has
	 * parameters, parameter bindings, the values will not be listed nor
	 * displayed.
	 * 
	 * @return A html list of file queries executed and registared.
	 */
	public String listExecutedQueries();

	/**
	 * Lists statistics associated with Collections.
	 * 
	 * @return A html ready list.
	 */
	public String listCollectionStatistics();

	/**
	 * Lists statistics associated with the second level cache statistics.
	 * 
	 * @return A html ready list.
	 */
	public String listSecondLevelCacheStatistics();

	/**
	 * Lists statistics associated with the Entities.
	 * 
	 * @return A html ready list.
	 */
	public String listEntityStatistics();

	/**
	 * Lists statistics associated with the query rstatistics.
	 * 
	 * @return A html ready list.
	 */
	public String listQueryStatistics();

	/**
	 * Lists statistics associated with the Hibernate.
	 * 
	 * @return A html ready list.
	 */
	public String listHibernateStatistics();
}
