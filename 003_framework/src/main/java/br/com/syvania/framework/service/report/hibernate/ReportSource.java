/*
 * Supplies report rows by 1-based index; ReportDataSource stops reading once getObject returns
 * null.
 */
package br.com.syvania.framework.service.report.hibernate;

import java.io.Serializable;

public interface ReportSource extends Serializable {
    public Object getObject(int index);
}
