/*
 * Source kinds a DataSource belongs to, used by DataSourceFactory for filtering.
 */
package br.com.syvania.framework.util.datasource;

public enum InformationSource {
    
    NETSMS, ATLAS, DATAWARE_HOUSE, JDE;
    
}
