package br.com.syvania.framework.core.jmx.mbean;

import br.com.syvania.framework.core.jmx.MBean;

/**
 * Management interface of HibernateService: each get/set pair is one attribute and the clear
 * methods are operations. The implementation keeps most attributes in a property holder. A setter
 * records a value but does not change the running session factory; the value reaches Hibernate
 * only when create builds the factory again. Statistics enabled is the exception: it acts on the
 * live factory and needs one to exist.
 */
public interface HibernateServiceMBean extends MBean {

    /*
     * This attribute holds the Version which this hibernate service has been
     * build
     */
    public String getVersion();
    
    /*
     * This attribute holds the Datasource name which this hibernate service has been
     * configured
     */
    public String getDatasource();
    
    /*
     * This attribute holds the Datasource name which this hibernate service has been
     * configured
     */
    public void setDatasource(String datasource);

    /*
     * This attribute shows the current Dialect which the hibernate service has
     * been build
     * @see org.hibernate.dialect.Dialect
     */
    public String getDialect();

    /*
     * This attribute sets if the hibernate service will show the sqls into the
     * standard output.
     * @see org.hibernate.Session
     */
    public void setShowSQL(boolean enabled);

    /*
     * This attribute shows if the hibernate service have the sqls into the
     * standard console.
     * @see org.hibernate.Session
     */
    public boolean getShowSQL();

    /*
     * This attribute sets if the hibernate service will collect the session
     * factory statistics.
     */
    public void setStatisticsEnabled(boolean enabled);

    /*
     * This attribute shows if the hibernate service have the session factory
     * statistics collections enabled.
     */
    public boolean getStatisticsEnabled();

    /*
     * This attribute sets the name of the session factory.
     */
    public void setSessionFactoryName(String sessionFactoryName);

    /*
     * This attribute shows the name of the current session factory.
     */
    public String getSessionFactoryName();

    /* 
     * This attribute shows the current cache provider class name
     */
    public String getCacheProviderClass();
    
    /*
     * This attribute shows the current RegionPrefix for the hibernate CacheAPI
     */
    public String getCacheRegionPrefix();

    /*
     * This attribute sets the RegionPrefix for the hibernate CacheAPI
     */
    public void setCacheRegionPrefix(String cacheRegionPrefix);

    /*
     * This attribute shows the name of the query substitutions.
     */
    public String getQuerySubstitutions();

    /*
     * This attribute shows the name of the query translator factory name.
     */
    public String getQueryTranslator();
    
    /*
     * This attribute shows the name of the transaction manager lookup.
     */
    public String getTransactionManagerLookup();

    /*
     * This attribute shows the current JDBC statement fetch size definition.
     */
    public Integer getJDBCStatementFetchSize();

    /*
     * This attribute add the JDBC statement fetch size definition.
     */
    public void setJDBCStatementFetchSize(Integer fetchSize);

    /*
     * This attribute shows the current JDBC statement batch size definition.
     */
    public Integer getJDBCStatementBatchSize();

    /*
     * This attribute add the JDBC statement batch size definition.
     */
    public void setJDBCStatementBatchSize(Integer batchSize);

    /*
     * This attribute shows the current Default Batch Fetch Size definition.
     */
    public Integer getDefaultBatchFetchSize();

    /*
     * This attribute add the Default Batch Fetch Size definition.
     */
    public void setDefaultBatchFetchSize(Integer batchFetchSize);

    /*
     * This attribute shows the current Max Fetch Depth definition.
     */
    public Integer getMaxFetchDepth();

    /*
     * This attribute sets the Max Fetch Depth definition.
     */
    public void setMaxFetchDepth(Integer maxFetchDepth);

    /*
     * This attribute shows the current Current Session Context Class definition.
     */
    public String getCurrentSessionContextClass();

    /*
     * This attribute sets the Current Session Context Class definition.
     */
    public void setCurrentSessionContextClass(String currentContext);

    /*
     * This attribute shows the current Default Entity Mode definition.
     */
    public String getDefaultEntityMode();

    /*
     * This attribute sets the Default Entity Mode definition.
     */
    public void setDefaultEntityMode(String entityMode);

    /*
     * This attribute shows the current AutoClose value definition.
     */
    public boolean getAutoCloseSession();
    
    /*
     * This attribute sets the AutoClose value definition.
     */
    public void setAutoCloseSession(boolean autoCloseSession);
    
    /*
     * This attribute shows the current FlushBeforeCompletion value definition.
     */
    public boolean getFlushBeforeCompletion();

    /*
     * This attribute sets the FlushBeforeCompletion definition.
     */
    public void setFlushBeforeCompletion(boolean flushBeforeCompletion);    
    
    /*
     * This attribute shows the status of this hibernate service.
     */
    public String getStatus();

    /*
     * This attribute shows the current Default Schema definition.
     */
    public String getDefaultSchema();

    /*
     * This attribute sets the Default Schema definition.
     */
    public void setDefaultSchema(String defaultSchema);

    /*
     * This attribute shows the current Default Catalog definition.
     */
    public String getDefaultCatalog();

    /*
     * This attribute sets the Default Catalog definition.
     */
    public void setDefaultCatalog(String defaultCatalog);

    /*
     * This attribute shows if this configuration is able to use scrollable ResultSet.
     */
    public boolean getUseScrollableResultSet();

    /*
     * This attribute sets if this configuration can use scrollable ResultSet.
     */
    public void setUseScrollableResultSet(boolean scrollableEnabled);

    /*
     * This attribute shows if this configuration is able to use second level cache mechanism.
     */
    public boolean getUseSecondLevelCache();

    /*
     * This attribute sets if this configuration is can use the second level cache.
     */
    public void setUseSecondLevelCache(boolean secondLevelCacheEnabled);

    /*
     * This attribute shows if this configuration is able to use query cache mechanism.
     */
    public boolean getUseQueryCache();

    /*
     * This attribute sets if this configuration is can use the query cache.
     */
    public void setUseQueryCache(boolean queryCacheEnabled);

    /*
     * This operation clears the query cache.
     */
    public void clearQueryCache();

    /*
     * This operation clears the second level cache.
     */
    public void clearSecondLevelCache();
    
    /*
     * This operation clears the class from second level cache.
     */
    public void clearEntityFromCache(String className);

    /*
     * This operation activates the database service.
     */
    public void startDBService();

    /*
     * This operation deactivates the database service.
     */
    public void stopDBService();

}
