/*
 * Keeps the current user's data source alias as a property on the Principal, under the
 * IDENTIFICATION_DATABASE key, and resolves it through DataSourceFactory. ConfigDataBaseFilter
 * writes the alias with setCurrentDataSource, and the getCurrentDataSource variants read it back
 * to return the matching DataSource.
 */
package br.com.syvania.framework.util.datasource;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.util.principal.PrincipalUtil;

import java.security.Principal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataSourceUtil {

    /** The <code>Log</code> instance for this class. */
    private static Log log = LogFactory.getLog(DataSourceUtil.class);

    private DataSourceUtil() {
        super();
    }
    
    /**
     * Resolves the alias against the application identifier found in JNDI.
     */
    public static final DataSource getCurrentDataSource(Principal principal) {
        DataSource currentDataSource = null;
        String datasourceAlias = PrincipalUtil.getPrincipalPropertyValue(principal, SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier);
        // A principal without the property yields null with a warning rather than an exception.
        if (datasourceAlias == null) {
            log.warn("No datasource alias found for current datasource.");
        } else {
            currentDataSource = DataSourceFactory.getDataSource(datasourceAlias);
            if (currentDataSource == null) {
                log.warn("Datasource '"+datasourceAlias+"' has not been configured.");
            }
        }
        return currentDataSource;
    }

    /**
     * Uses jdbcRealm as the application identifier directly, skipping the JNDI lookup of the
     * identifier.
     */
    public static final DataSource getCurrentDataSource(Principal principal, String jdbcRealm) {
        DataSource currentDataSource = null;
        String datasourceAlias = PrincipalUtil.getPrincipalPropertyValue(principal, SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier);
        if (datasourceAlias == null) {
            log.warn("No datasource alias found for current datasource.");
        } else {
            currentDataSource = DataSourceFactory.getDataSource(jdbcRealm, datasourceAlias);
            if (currentDataSource == null) {
                log.warn("Datasource '"+datasourceAlias+"' has not been configured.");
            }
        }
        return currentDataSource;
    }

    
    /**
     * Overwrites any alias already stored on the principal under the same key.
     */
    public static final void setCurrentDataSource(Principal principal, String datasourceAlias) {
        PrincipalUtil.addPrincipalProperty(
                principal, 
                SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier, 
                datasourceAlias);
    }
    
}
