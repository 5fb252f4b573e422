/*
 * Resolves data sources for an application by looking up the EnviromentDataSources bean named
 * enviroment.datasources in that application's Context. It then either picks one entry by alias or
 * filters the whole list by information source and active flag. The one-argument getDataSource
 * takes the identifier from JNDI through getIdentifierApplication. Every path goes through
 * getEnviromentDataSources, which relies on the per-identifier Context cache in
 * AbstractContextLocater.
 */
package br.com.syvania.framework.util.datasource;

import br.com.syvania.framework.util.context.ApplicationContextLocator;
import br.com.syvania.framework.util.context.Context;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataSourceFactory {
    
    /**
     * Must match the bean name in the Spring configuration, since lookup returns null for unknown
     * names.
     */
    private static final String ENVIROMENT_DATASOURCES = "enviroment.datasources";
    
    /** The <code>Log</code> instance for this class. */
    protected static final Log log = LogFactory.getLog(DataSourceFactory.class);

    private DataSourceFactory() {
        super();
    }

    public static final DataSource getDataSource(final String alias) {
        String identifierApplication = ApplicationContextLocator.getIdentifierApplication();
        return getDataSource(identifierApplication, alias);
    }

    /**
     * An unknown alias makes lookupDataSource throw BaseFailureException, which propagates out of
     * this method.
     */
    public static final DataSource getDataSource(String identifierApplication, final String alias) {
        //@formatter:off
        DataSource dataSource = getEnviromentDataSources(identifierApplication)
                        .lookupDataSource(alias);
        if (dataSource == null) {
            log.warn("Datasource '"+alias+"' not found in the enviroment confiugurations.");
        } else if (!dataSource.getActive()) {
            log.warn("Datasource '"+alias+"' was found but it is not currently active.");
        }
        return dataSource;
    }

    /**
     * The jdbcRealm argument is used as the application identifier for the Context lookup.
     */
    public static Collection<DataSource> getActiveDataSourcesNETSMS(String jdbcRealm){
        return getDataSources(jdbcRealm, InformationSource.NETSMS, Boolean.TRUE);
    }

    public static Collection<DataSource> getActiveDataSources(String jdbcRealm, final InformationSource informationSource){
        return getDataSources(jdbcRealm, informationSource, Boolean.TRUE);
    }
    
    /**
     * Example with NETSMS and onlyActive TRUE: an ATLAS entry is skipped, an inactive NETSMS entry
     * is dropped and an active NETSMS entry is kept. A null informationSource lets every source
     * through.
     */
    private static Collection<DataSource> getDataSources(String identifierApplication, final InformationSource informationSource, final Boolean onlyActive){
        Collection<DataSource> dataSources = new ArrayList<DataSource>();
        EnviromentDataSources enviromentDataSources = getEnviromentDataSources(identifierApplication);
        for (DataSource dataSource : enviromentDataSources) {
            if (informationSource != null && !informationSource.equals(dataSource.getInformationSource())) {
                continue;
            } else if (onlyActive && dataSource.getActive()) {
                dataSources.add(dataSource);
            } else if (!onlyActive) {
                dataSources.add(dataSource);
            }
        }
        return dataSources;
    }

    private static EnviromentDataSources getEnviromentDataSources(String identifierApplication) {
        Context applicationContext = ApplicationContextLocator.getContext(identifierApplication);
        // The cast requires the bean to be an EnviromentDataSources.
        return (EnviromentDataSources) applicationContext.lookup(ENVIROMENT_DATASOURCES);
    }

}
