/*
 * Wraps one database service in a management bean that builds and owns a Hibernate SessionFactory.
 * create builds the factory from the service's properties and registers a statistics bean named
 * after the service; destroy closes the factory and unregisters that bean, and getStatus reports
 * whether a factory exists. Settings live in one Properties holder: setters write only there,
 * buildSessionFactory lays it over the assembled configuration before building and then copies the
 * whole configuration back, so the getters report what the factory was built with until a setter
 * changes it. Several getters fill unset keys lazily from the live factory's Settings, and the
 * cache and statistics operations act on the factory directly.
 */
package br.com.syvania.framework.core.jmx.mbean;

import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.core.jmx.MBeanDeployer;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.io.JARUtils;
import br.com.syvania.framework.util.loader.ResourceLoader;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.hibernate.cache.Cache;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.cfg.Settings;
import org.hibernate.engine.SessionFactoryImplementor;

/**
 * The hibernate services mbean definition class. 
 * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean
 * @see org.hibernate.SessionFactory
 * @see org.hibernate.cfg.Configuration
 */
public class HibernateService implements HibernateServiceMBean {

    /* ------------------------------------------------------------------------------------ */

    /* ATTRIBUTE(s) */
    
    
    /** Constant reference to hibernate configuration file into context properties */
    private static final String HIBERNATE_CONFIGURATION = "hibernate.configuration.file";

    /** Constant reference to hibernate configuration mappings into a jar */
    private static final String HIBERNATE_JAR_MAPPINGS = "hibernate.mappings.jar.file";

    /** Msg if Hibernate service is started */
    private static final String STATUS_STARTED = "ACTIVE";
    
    /** Msg if Hibernate service is stopped */
    private static final String STATUS_STOPPED = "STOPPED";
    
    /** Logger reference */
    private static final Log log = LogFactory.getLog(HibernateService.class);
    
    /** The hibernate service prefix name */
    public static final String MBEAN_PREFIX_NAME = "net:service=HIBERNATE,name=";

    /** Some reference to DB service */
    private DBService dbService;

    /** Some reference to Hibernate SessionFactory */
    private SessionFactory factory;

    /** Some properties internal holder */
    private Properties properties = new Properties(); 
    
/* ------------------------------------------------------------------------------------ */
    
    /* CONSTRUCTOR(s) */
    
    
    /**
     * Constructor for that class
     * @param dbService a dbService 
     */
    public HibernateService(DBService dbService) {
        // The service is kept by reference; its name forms the statistics bean name, and
        // startDBService and stopDBService change its active flag.
        this.dbService = dbService;
    }

/* ------------------------------------------------------------------------------------ */

    /* IMPLEMENTATION */
    
    
    /**
     * @see br.com.syvania.framework.core.jmx.MBean#create()
     */
    public void create() {
        log.debug("Creatting the Hibernate Service MBean to datasource service: " + this.dbService.getName());
        // The factory is built before the statistics bean because that bean is given the factory;
        // if building throws, the BaseFailureException leaves create, no statistics bean is
        // registered, and the factory stays null, so getStatus reports STOPPED.
        this.factory = buildSessionFactory(dbService);
        HibernateStatistics queryStatistics = new HibernateStatistics(this.factory);
        // For a service named "main" the name is "net:service=HIBERNATE_STATISTICS,name=main";
        // destroy unregisters with the same concatenation, so both strings must stay identical.
        MBeanDeployer.registerMBean(queryStatistics, "net:service=HIBERNATE_STATISTICS,name=" + this.dbService.getName());
    }

    /**
     * @see br.com.syvania.framework.core.jmx.MBean#destroy()
     */
    public void destroy() {
        log.debug("Destroying the Hibernate Service MBean to datasource service ['" + this.dbService.getName() + "']");
        // The null check lets destroy run after a failed create or a second time. Clearing the
        // field makes getStatus report STOPPED, and the Settings-backed getters then answer from
        // the properties holder alone.
        if (this.factory != null) {
            this.factory.close();
            this.factory = null;
        }
        MBeanDeployer.unregisterMBean("net:service=HIBERNATE_STATISTICS,name=" + this.dbService.getName());
    }

    /**
     * Builds the new SessionFactory from properties
     * @param dbService the current dbservice
     * @return the SessionFactory
     */
    protected SessionFactory buildSessionFactory(DBService dbService) {
        // Builds the configuration in a fixed order: plain string keys, the cache file, the
        // mapping jar, the XML configuration file, then this bean's own properties, which are
        // applied last.
        try {
            Configuration configuration = new Configuration();
            // Only these three keys are copied from the service's properties as strings; a key the
            // service lacks is simply not set here.
            String dataSource = dbService.getProperties().getProperty(Environment.DATASOURCE);
            if (dataSource != null) {
                configuration = configuration.setProperty(Environment.DATASOURCE, dataSource);
            }
            String sessionFactoryName = dbService.getProperties().getProperty(Environment.SESSION_FACTORY_NAME);
            if (sessionFactoryName != null) {
                configuration = configuration.setProperty(Environment.SESSION_FACTORY_NAME, sessionFactoryName);
            }
            String cacheRegion = dbService.getProperties().getProperty(Environment.CACHE_REGION_PREFIX);
            if (cacheRegion != null) {
                configuration = configuration.setProperty(Environment.CACHE_REGION_PREFIX, cacheRegion);
            }
            //Cache Properties
            ResourceLoader cacheFile = (ResourceLoader) dbService.getProperties().get("hibernate.cache.file");
            // The cache file entry is a ResourceLoader object, not a string, which is why it is
            // read with get rather than getProperty (getProperty ignores non-String values). It is
            // placed into the configuration's property map as an object under the same key.
            if (cacheFile != null) {
                configuration.getProperties().put("hibernate.cache.file", cacheFile);
            }
            // Mapping jar and configuration file entries are also ResourceLoader objects; each is
            // optional, and a missing entry skips its step.
            ResourceLoader jarMappings = (ResourceLoader) dbService.getProperties().get(HIBERNATE_JAR_MAPPINGS);
            if (jarMappings != null) {
                // The mapping jar is extracted to a local file for addJar, and the copy is deleted
                // once addJar returns or throws.
                File file = JARUtils.extractJarToFile(jarMappings.getUrl(), jarMappings.getResource());
                try {
                    configuration = configuration.addJar(file);
                } finally {
                    FileUtils.forceDelete(file);
                }
            }
            ResourceLoader hibernateConf = (ResourceLoader) dbService.getProperties().get(HIBERNATE_CONFIGURATION);
            if (hibernateConf != null) {
                // The XML configuration is read before the merge below, so for any key that both
                // the file and this bean's properties hold, the bean's value is the one the
                // factory sees.
                configuration = configuration.configure(hibernateConf.getUrl());
            }
            // Bean values override everything gathered so far: if setShowSQL(true) ran before
            // create and the configuration file sets show_sql to false, the factory is built with
            // "true".
            configuration.getProperties().putAll(this.properties);
            SessionFactory result = configuration.buildSessionFactory();
            // Copying back is what lets getters such as getDialect return values that came only
            // from the configuration file or the service's properties.
            this.properties.putAll(configuration.getProperties());
            return result;
        } catch (Exception ex) {
            // Any exception, including one from extracting the jar, adding it or deleting the
            // extracted copy, is logged and rethrown wrapped in BaseFailureException.
            log.error("ERROR DURING THE CREATION OF THE HIBERNATE SESSION FACTORY", ex);
            throw new BaseFailureException(ex);
        }
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getDialect()
     */
    public String getDialect() {
        // The holder starts empty and no setter writes the dialect, so this is null until
        // buildSessionFactory has copied the configuration back.
        return this.properties.getProperty(Environment.DIALECT);
    }
    
    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setShowSQL(boolean)
     */
    public void setShowSQL(boolean enabled) {
        // Stored as the text "true" or "false"; the change reaches Hibernate only when
        // buildSessionFactory runs again.
        this.properties.put(Environment.SHOW_SQL, String.valueOf(enabled));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getShowSQL()
     */
    public boolean getShowSQL() {
        // Boolean's string constructor is true only for "true" in any letter case, so an unset key
        // gives false.
        return new Boolean(this.properties.getProperty(Environment.SHOW_SQL));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getCacheProviderClass()
     */
    public String getCacheProviderClass() {
        return this.properties.getProperty(Environment.CACHE_PROVIDER);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getQuerySubstitutions()
     */
    public String getQuerySubstitutions() {
        return this.properties.getProperty(Environment.QUERY_SUBSTITUTIONS);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getQueryTranslator()
     */
    public String getQueryTranslator() {
        return this.properties.getProperty(Environment.QUERY_TRANSLATOR);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setStatisticsEnabled(boolean)
     */
    public void setStatisticsEnabled(boolean enabled) {
        // Acts on the running factory's statistics object and takes effect at once; nothing is
        // written to the properties holder, and a factory built by create is required.
        this.factory.getStatistics().setStatisticsEnabled(enabled);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getStatisticsEnabled()
     */
    public boolean getStatisticsEnabled() {
        // Reads the live flag from the factory, not from the properties holder.
        return this.factory.getStatistics().isStatisticsEnabled();
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setSessionFactoryName(java.lang.String)
     */
    public void setSessionFactoryName(String sessionFactoryName) {
        // On the next build this value overrides the one taken from the database service, because
        // the bean's properties are merged last.
        this.properties.setProperty(Environment.SESSION_FACTORY_NAME, sessionFactoryName);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getSessionFactoryName()
     */
    public String getSessionFactoryName() {
        return this.properties.getProperty(Environment.SESSION_FACTORY_NAME);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getCacheRegionPrefix()
     */
    public String getCacheRegionPrefix() {
        return this.properties.getProperty(Environment.CACHE_REGION_PREFIX);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setCacheRegionPrefix(java.lang.String)
     */
    public void setCacheRegionPrefix(String cacheRegionPrefix) {
        this.properties.setProperty(Environment.CACHE_REGION_PREFIX, cacheRegionPrefix);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getTransactionManagerLookup()
     */
    public String getTransactionManagerLookup() {
        return this.properties.getProperty(Environment.TRANSACTION_MANAGER_STRATEGY);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getDatasource()
     */
    public String getDatasource() {
        return this.properties.getProperty(Environment.DATASOURCE);
    }
    
    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setDatasource(String)
     */
    public void setDatasource(String datasource) {
        // Like the session factory name, this overrides the service's own datasource only when
        // buildSessionFactory next runs.
        this.properties.setProperty(Environment.DATASOURCE, datasource);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getStatus()
     */
    public String getStatus() {
        // Status follows the factory field alone: set by create, cleared by destroy.
        return this.factory == null ? STATUS_STOPPED : STATUS_STARTED;
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getVersion()
     */
    public String getVersion() {
        return "3.2 cr2";
    }
    
    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getJDBCStatementBatchSize()
     */
    public Integer getJDBCStatementBatchSize() {
        // An unset key gives null; the fetch size and batch fetch size getters behave the same
        // way.
        String property = this.properties.getProperty(Environment.STATEMENT_BATCH_SIZE);
        // Stored text that is not a number, such as "ten", makes the Integer constructor throw
        // NumberFormatException.
        return property == null ? null : new Integer(property);
    }    

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setJDBCStatementBatchSize(java.lang.Integer)
     */
    public void setJDBCStatementBatchSize(Integer batchSize) {
        // A batch size of 50 is stored as the text "50", the form the getter parses back.
        this.properties.setProperty(Environment.STATEMENT_BATCH_SIZE, String.valueOf(batchSize));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getJDBCStatementFetchSize()
     */
    public Integer getJDBCStatementFetchSize() {
        String property = this.properties.getProperty(Environment.STATEMENT_FETCH_SIZE);
        return property == null ? null : new Integer(property);
    }    

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setJDBCStatementFetchSize(java.lang.Integer)
     */
    public void setJDBCStatementFetchSize(Integer fetchSize) {
        this.properties.setProperty(Environment.STATEMENT_FETCH_SIZE, String.valueOf(fetchSize));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getDefaultBatchFetchSize()
     */
    public Integer getDefaultBatchFetchSize() {
        String property = this.properties.getProperty(Environment.DEFAULT_BATCH_FETCH_SIZE);
        return property == null ? null : new Integer(property);
    }    

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setDefaultBatchFetchSize(java.lang.Integer)
     */
    public void setDefaultBatchFetchSize(Integer batchFetchSize) {
        this.properties.setProperty(Environment.DEFAULT_BATCH_FETCH_SIZE, String.valueOf(batchFetchSize));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getMaxFetchDepth()
     */
    public Integer getMaxFetchDepth() {
    	String property = this.properties.getProperty(Environment.MAX_FETCH_DEPTH);
        // An unset key is filled from the factory's Settings only when a factory exists; without
        // one, the method returns null.
        if (property == null && this.factory != null) {
    		Settings settings = ((SessionFactoryImplementor)this.factory).getSettings();
    		// A null maximum fetch depth is returned as null and not cached, as is an unset value
    		// without a factory.
    		if (settings.getMaximumFetchDepth() == null) {
    			return null;
    		}
    		// With a maximum depth of 3 in the settings, "3" is stored and 3 is returned; later
    		// calls read the stored text without asking the factory, until setMaxFetchDepth
    		// replaces it.
    		property = settings.getMaximumFetchDepth().toString();
    		this.properties.setProperty(Environment.MAX_FETCH_DEPTH, property);
    	}
        return property == null ? null : new Integer(property);
    }    

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setMaxFetchDepth(java.lang.Integer)
     */
    public void setMaxFetchDepth(Integer maxFetchDepth) {
        this.properties.setProperty(Environment.MAX_FETCH_DEPTH, String.valueOf(maxFetchDepth));
    }
    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getAutoCloseSession()
     */
    public boolean getAutoCloseSession() {
    	String property = this.properties.getProperty(Environment.AUTO_CLOSE_SESSION);
    	// Same lazy fill as the fetch depth; with no stored value and no factory, new
    	// Boolean(null) yields false.
    	if (property == null && this.factory != null) {
    		Settings settings = ((SessionFactoryImplementor)this.factory).getSettings();
    		property = String.valueOf(settings.isAutoCloseSessionEnabled());
    		this.properties.setProperty(Environment.AUTO_CLOSE_SESSION, property);
    	}
        return new Boolean(property);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setAutoCloseSession(boolean)
     */
    public void setAutoCloseSession(boolean autoCloseSession) {
        this.properties.setProperty(Environment.AUTO_CLOSE_SESSION, String.valueOf(autoCloseSession));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getFlushBeforeCompletion()
     */
    public boolean getFlushBeforeCompletion() {
    	String property = this.properties.getProperty(Environment.FLUSH_BEFORE_COMPLETION);
    	if (property == null && this.factory != null) {
    		Settings settings = ((SessionFactoryImplementor)this.factory).getSettings();
    		property = String.valueOf(settings.isFlushBeforeCompletionEnabled());
    		this.properties.setProperty(Environment.FLUSH_BEFORE_COMPLETION, property);
    	}        
        // parseBoolean gives the same result as the Boolean constructor used by the neighbouring
        // getters: true only for "true" in any case.
        return Boolean.parseBoolean(property);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setFlushBeforeCompletion(boolean)
     */
    public void setFlushBeforeCompletion(boolean flushBeforeCompletion) {
        this.properties.setProperty(Environment.FLUSH_BEFORE_COMPLETION, String.valueOf(flushBeforeCompletion));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getCurrentSessionContextClass()
     */
    public String getCurrentSessionContextClass() {
        return this.properties.getProperty(Environment.CURRENT_SESSION_CONTEXT_CLASS);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setCurrentSessionContextClass(String)
     */
    public void setCurrentSessionContextClass(String currentContext) {
        this.properties.setProperty(Environment.CURRENT_SESSION_CONTEXT_CLASS, currentContext);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getDefaultEntityMode()
     */
    public String getDefaultEntityMode() {
    	String property = this.properties.getProperty(Environment.DEFAULT_ENTITY_MODE);
    	if (property == null && this.factory != null) {
    		Settings settings = ((SessionFactoryImplementor)this.factory).getSettings();
    		// The entity mode is stored as its toString text, so setDefaultEntityMode must be
    		// given that same form for the values to match.
    		property = settings.getDefaultEntityMode().toString();
    		this.properties.setProperty(Environment.DEFAULT_ENTITY_MODE, property);
    	}
        return property;
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setDefaultEntityMode(String)
     */
    public void setDefaultEntityMode(String entityMode) {
        this.properties.setProperty(Environment.DEFAULT_ENTITY_MODE, entityMode);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getDefaultSchema()
     */
    public String getDefaultSchema() {
    	String property = this.properties.getProperty(Environment.DEFAULT_SCHEMA);
    	if (property == null && this.factory != null) {
    		Settings settings = ((SessionFactoryImplementor)this.factory).getSettings();
    		// The schema from the settings is returned but not stored, so each call with an unset
    		// key asks the factory again, and a settings value of null is returned as null.
    		property = settings.getDefaultSchemaName();
    	}        
        return property;
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setDefaultSchema(String)
     */
    public void setDefaultSchema(String defaultSchema) {
        this.properties.setProperty(Environment.DEFAULT_SCHEMA, defaultSchema);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getDefaultCatalog()
     */
    public String getDefaultCatalog() {
    	String property = this.properties.getProperty(Environment.DEFAULT_CATALOG);
    	if (property == null && this.factory != null) {
    		Settings settings = ((SessionFactoryImplementor)this.factory).getSettings();
    		// Behaves like getDefaultSchema: the settings value is returned without being stored
    		// in the holder.
    		property = settings.getDefaultCatalogName();
    	}        
        return property;
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setDefaultCatalog(String)
     */
    public void setDefaultCatalog(String defaultCatalog) {
        this.properties.setProperty(Environment.DEFAULT_CATALOG, defaultCatalog);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getUseScrollableResultSet()
     */
    public boolean getUseScrollableResultSet() {
    	String property = this.properties.getProperty(Environment.USE_SCROLLABLE_RESULTSET);
    	if (property == null && this.factory != null) {
    		Settings settings = ((SessionFactoryImplementor)this.factory).getSettings();
    		// Same lazy fill and store as the other boolean getters; the stored text is then
    		// parsed with parseBoolean.
    		property = String.valueOf(settings.isScrollableResultSetsEnabled());
    		this.properties.setProperty(Environment.USE_SCROLLABLE_RESULTSET, property);
    	}        
        return Boolean.parseBoolean(property);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setUseScrollableResultSet(boolean)
     */
    public void setUseScrollableResultSet(boolean scrollableEnabled) {
        this.properties.setProperty(Environment.USE_SCROLLABLE_RESULTSET, String.valueOf(scrollableEnabled));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getUseSecondLevelCache()
     */
    public boolean getUseSecondLevelCache() {
    	String property = this.properties.getProperty(Environment.USE_SECOND_LEVEL_CACHE);
    	if (property == null && this.factory != null) {
    		Settings settings = ((SessionFactoryImplementor)this.factory).getSettings();
    		// The second-level cache flag is read from the factory's settings on first use and
    		// stored.
    		property = String.valueOf(settings.isSecondLevelCacheEnabled());
    		this.properties.setProperty(Environment.USE_SECOND_LEVEL_CACHE, property);
    	}        		
        return new Boolean(property);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setUseSecondLevelCache(boolean)
     */
    public void setUseSecondLevelCache(boolean secondLevelCacheEnabled) {
        this.properties.setProperty(Environment.USE_SECOND_LEVEL_CACHE, String.valueOf(secondLevelCacheEnabled));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#getUseQueryCache()
     */
    public boolean getUseQueryCache() {
    	String property = this.properties.getProperty(Environment.USE_QUERY_CACHE);
    	if (property == null && this.factory != null) {
    		Settings settings = ((SessionFactoryImplementor)this.factory).getSettings();
    		// The query cache flag is read from the factory's settings on first use and stored.
    		property = String.valueOf(settings.isQueryCacheEnabled());
    		this.properties.setProperty(Environment.USE_QUERY_CACHE, property);
    	}        
        return new Boolean(property);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#setUseQueryCache(boolean)
     */
    public void setUseQueryCache(boolean queryCacheEnabled) {
        this.properties.setProperty(Environment.USE_QUERY_CACHE, String.valueOf(queryCacheEnabled));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#clearQueryCache()
     */
    public void clearQueryCache() {
        if (this.factory != null) {
            // First evicts the default query cache region, then the region named by the literal;
            // with no factory, nothing happens.
            this.factory.evictQueries();
            this.factory.evictQueries("query.cache.region");
        }
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#clearSecondLevelCache()
     */
    public void clearSecondLevelCache() {
    	if (this.factory != null) {
	    	SessionFactoryImplementor implementor = (SessionFactoryImplementor) this.factory;
	    	// The map's keys are region names; each is turned into a string and looked up again,
	    	// and regions that return no cache are skipped.
	    	Map cacheRegions = implementor.getAllSecondLevelCacheRegions();
	        if (cacheRegions != null) {
	            Iterator it = cacheRegions.keySet().iterator();
	            while (it.hasNext()) {
	                Cache cache = implementor.getSecondLevelCacheRegion(String.valueOf(it.next()));
	                if (cache != null) {
	                	cache.clear();
	                }
	            }
	        }
    	}
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.HibernateServiceMBean#clearEntityFromCache(String)
     */
    public void clearEntityFromCache(String className) {
        if (this.factory != null) {
            // Evicts only the cached instances of the entity class with this name; with no
            // factory, the call does nothing.
            this.factory.evictEntity(className);
        }
    }

    /**
     * Activates the database service
     */
    public void startDBService() {
    	// Only the service's active flag changes; the session factory is neither closed nor
    	// rebuilt.
    	this.dbService.setActive(true);
    }
    
    /**
     * Deactivates the database service
     */
    public void stopDBService() {
    	// Clears the active flag and leaves the factory and the statistics bean running.
    	this.dbService.setActive(false);
    }
    
}
