/*
 * Local, in-JVM counterpart of the remote CRUD facade. It declares the same operations with the
 * same signatures but without RemoteException. Under EJB local semantics, arguments and results
 * are passed by reference, so a Bean the implementation changes is the caller's own object.
 */
package br.com.syvania.framework.core.facade.hibernate.common;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.util.paging.PagingList;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBLocalObject;

import net.sf.jasperreports.engine.JasperReport;

/**
 * EJB 2.0
 *
*/

public interface AbstractSimpleCadEJBImplLocal extends EJBLocalObject {
    
    /**
     * Because the bean is passed by reference, a void update can still leave changed values on the
     * caller's object.
     */
    public void update(Bean bean);

    public void updateToAllDBs(Bean bean);
    
    public void update(Bean bean, String databaseName);

    public Map generateReport(Object collection, DynamicBean parameters, String reportPath, String[] subReportsNames);

    /**
     * The compiled report and the sub-report map are handed over in-process, with no serialization
     * step.
     */
    public Map generateReportWithConnection(JasperReport mainReport, Map subReports);

    public Bean insert(Bean bean);
    
    public Bean insertToAllDBs(Bean bean);
    
    public Bean insert(Bean bean, String databaseName);

    public void delete(Bean bean);
    
    public void deleteToAllDBs(Bean bean);

    public void delete(Bean bean, String databaseName);

    public void delete(String entityName, Bean bean);
    
    public void delete(String entityName, Bean bean, String databaseName);
    
    public Bean find(Bean bean);
    
    public Bean findByPrimaryKey(Bean bean);    

    public List search(PagingList pagingList);

    public List searchPaging(PagingList pagingList);

    public Collection[] searchLists(String[] queries, Bean bean);
    
    /**
     * readOnly is a Boolean wrapper, so null can be passed; what null means is left to the
     * implementation.
     */
    public Collection[] searchLists(String[] queries, Bean bean, Boolean readOnly);

    public List search(String queryString, Bean bean);
    
    public List search(String queryString, Bean bean, Boolean readOnly);
    
    /**
     * searchCached has no two-argument overload, so readOnly must always be supplied.
     */
    public List searchCached(String queryString, Bean bean, Boolean readOnly);

    public Object uniqueResult(String queryString, Bean bean);
    
    public Object uniqueResult(String queryString, Bean bean, Boolean readOnly);
    
    public List[] searchAll(String queryString, Bean bean);

    public List[] searchAll(String queryString, Bean bean, Boolean readOnly);

    public List searchUnion(String queryString, Bean bean);
    
    public List searchUnion(String queryString, Bean bean, Boolean readOnly);
    
    public Collection[] searchUnionLists(String[] queries, Bean bean);
    
    public Collection[] searchUnionLists(String[] queries, Bean bean, Boolean readOnly);

    public Set searchMerge(String queryString, Bean bean);

    public Set searchMerge(String queryString, Bean bean, Boolean readOnly);

    public Collection[] searchMergeLists(String[] queries, Bean bean);

    public Collection[] searchMergeLists(String[] queries, Bean bean, Boolean readOnly);
    
    public String[] getAvailableDBServices(String[] dbNames);

}
