/*
 * Remote sub-interface of AbstractSimpleCadEJBImpl that redeclares each inherited method with the
 * identical signature and adds none of its own. In Java, an identical redeclaration is the same
 * method, so it adds no new contract, and each method is reachable through either type. Changing a
 * parameter list here without the same change in the parent creates a separate overload, and
 * implementers would then have to supply both.
 */
package br.com.syvania.framework.core.facade.hibernate.common;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.util.paging.PagingList;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JasperReport;

/**
 * EJB 2.0
 *
*/
public interface AbstractSimpleCadMessageEJBImpl extends AbstractSimpleCadEJBImpl {

    /**
     * The throws clause may not be wider than the parent's, or the interface will not compile.
     */
    public void update(Bean bean) throws RemoteException;

    public void updateToAllDBs(Bean bean) throws RemoteException;
    
    public void update(Bean bean, String databaseName) throws RemoteException;

    /**
     * Has the same raw-Map report output as the parent; a caller holding the parent type sees no
     * difference.
     */
    public Map generateReport(Object collection, DynamicBean parameters, String reportPath, String[] subReportsNames) throws RemoteException;

    public Map generateReportWithConnection(JasperReport mainReport, Map subReports) throws RemoteException;

    public Bean insert(Bean bean) throws RemoteException;
    
    public Bean insertToAllDBs(Bean bean) throws RemoteException;
    
    public Bean insert(Bean bean, String databaseName) throws RemoteException;

    public void delete(Bean bean) throws RemoteException;
    
    public void deleteToAllDBs(Bean bean) throws RemoteException;

    public void delete(Bean bean, String databaseName) throws RemoteException;

    public void delete(String entityName, Bean bean) throws RemoteException;
    
    public void delete(String entityName, Bean bean, String databaseName) throws RemoteException;
    
    public Bean find(Bean bean) throws RemoteException;
    
    public Bean findByPrimaryKey(Bean bean) throws RemoteException;    

    /**
     * Overloads such as search(PagingList) and search(String, Bean) must be kept in step with the
     * parent one by one.
     */
    public List search(PagingList pagingList) throws RemoteException;

    public List searchPaging(PagingList pagingList) throws RemoteException;

    public Collection[] searchLists(String[] queries, Bean bean) throws RemoteException;
    
    public Collection[] searchLists(String[] queries, Bean bean, Boolean readOnly) throws RemoteException;

    public List search(String queryString, Bean bean) throws RemoteException;
    
    public List search(String queryString, Bean bean, Boolean readOnly) throws RemoteException;
    
    /**
     * searchCached again appears only with readOnly, matching the parent.
     */
    public List searchCached(String queryString, Bean bean, Boolean readOnly) throws RemoteException;

    public Object uniqueResult(String queryString, Bean bean) throws RemoteException;
    
    public Object uniqueResult(String queryString, Bean bean, Boolean readOnly) throws RemoteException;
    
    public List[] searchAll(String queryString, Bean bean) throws RemoteException;

    public List[] searchAll(String queryString, Bean bean, Boolean readOnly) throws RemoteException;

    public List searchUnion(String queryString, Bean bean) throws RemoteException;
    
    public List searchUnion(String queryString, Bean bean, Boolean readOnly) throws RemoteException;
    
    public Collection[] searchUnionLists(String[] queries, Bean bean) throws RemoteException;
    
    public Collection[] searchUnionLists(String[] queries, Bean bean, Boolean readOnly) throws RemoteException;

    public Set searchMerge(String queryString, Bean bean) throws RemoteException;

    public Set searchMerge(String queryString, Bean bean, Boolean readOnly) throws RemoteException;

    public Collection[] searchMergeLists(String[] queries, Bean bean) throws RemoteException;

    public Collection[] searchMergeLists(String[] queries, Bean bean, Boolean readOnly) throws RemoteException;
    
    /**
     * After this the interface ends; nothing beyond the parent's set is declared.
     */
    public String[] getAvailableDBServices(String[] dbNames) throws RemoteException;

}
