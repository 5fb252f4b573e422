/*
 * A list of DataSource entries that can only be built through its private constructor. Its
 * lookupDataSource scans in list order, returns the first entry whose alias matches ignoring case,
 * and throws BaseFailureException when none matches.
 */
package br.com.syvania.framework.util.datasource;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.util.ArrayList;
import java.util.Collection;

public class EnviromentDataSources extends ArrayList<DataSource> {
    
    private static final long serialVersionUID = -6889002436753730415L;

    private EnviromentDataSources(Collection<? extends DataSource> c) {
        super(c);
    }

    public DataSource lookupDataSource(String alias) {
        //@formatter:off
        for (DataSource dataSource : this) {
            // For entries "Prod" and "PROD", a lookup of "prod" returns whichever comes first.
            if (dataSource.getAlias().equalsIgnoreCase(alias)) {
                return dataSource;
            }
        }
        throw new BaseFailureException("No datasource '" + alias + "' found in the enviroment data sources.");
    }

}
