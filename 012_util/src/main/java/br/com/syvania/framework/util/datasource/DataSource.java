/*
 * Read-only description of one configured data source, including its alias, JNDI name and active
 * flag.
 */
package br.com.syvania.framework.util.datasource;

public interface DataSource {
    
    String getDatasourceName();

    InformationSource getInformationSource();

    String getJndiName();

    String getDescription();

    Boolean getActive();

    String getAlias();
    
}
