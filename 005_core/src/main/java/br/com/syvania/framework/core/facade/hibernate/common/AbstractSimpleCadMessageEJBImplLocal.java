/*
 * Local sub-interface of AbstractSimpleCadEJBImplLocal that repeats every inherited method with
 * the same signature and no throws clause, adding nothing new. The repeats are the same methods as
 * the parent's, so implementers supply each one once. Editing a parameter list here alone would
 * create a separate overload. Like the parent, it is called in-process with arguments passed by
 * reference.
 */
package br.com.syvania.framework.core.facade.hibernate.common;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.util.paging.PagingList;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JasperReport;

/**
 * EJB 2.0
 *
*/
public interface AbstractSimpleCadMessageEJBImplLocal extends AbstractSimpleCadEJBImplLocal {

    /**
     * Adding a checked exception here would not compile, because the parent's update declares
     * none.
     */
    public void update(Bean bean);

    public void updateToAllDBs(Bean bean);
    
    public void update(Bean bean, String databaseName);

    public Map generateReport(Object collection, DynamicBean parameters, String reportPath, String[] subReportsNames);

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

    /**
     * search(PagingList) and searchPaging(PagingList) share a parameter type; only their names
     * tell them apart.
     */
    public List search(PagingList pagingList);

    public List searchPaging(PagingList pagingList);

    public Collection[] searchLists(String[] queries, Bean bean);
    
    public Collection[] searchLists(String[] queries, Bean bean, Boolean readOnly);

    public List search(String queryString, Bean bean);
    
    public List search(String queryString, Bean bean, Boolean readOnly);
    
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
    
    /**
     * The last repeated method; no local-only operation is added.
     */
    public String[] getAvailableDBServices(String[] dbNames);

}
