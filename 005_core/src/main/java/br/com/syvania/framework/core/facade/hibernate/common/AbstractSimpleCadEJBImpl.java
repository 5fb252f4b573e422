/*
 * Remote contract for a CRUD-and-query facade over Bean objects. Writes come in a default form, a
 * named-database form and an all-databases form, and queries take either a query string with a
 * Bean or a PagingList. Two methods return report output as a Map. Every method declares
 * RemoteException, and because calls go over RMI, each argument and result must be serializable or
 * the call fails. Arguments reach the implementation as copies, so changes it makes to them never
 * reach the caller.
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

import javax.ejb.EJBObject;

import net.sf.jasperreports.engine.JasperReport;

/**
 * EJB 2.0 Remote interface for a facade of simple crud operations.
 * 
 * Basic operations on beans:
 * <p>
 * <dl>
 * <dd> - insert; </dd>
 * <dd> - update; </dd>
 * <dd> - delete; </dd>
 * <dd> - selects (queries, with or without paging); </dd>
 * <dd> - report generation. </dd>
 * </dl>
 * <p>
 *
 * @see     br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBHome
 * @see     br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal
 * @see     br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocalHome
 *
 */
public interface AbstractSimpleCadEJBImpl extends EJBObject {

    /**
     * Returns nothing, so values the server sets on the bean during the update are not seen by a
     * remote caller.
     */
    public void update(Bean bean) throws RemoteException;

    public void updateToAllDBs(Bean bean) throws RemoteException;
    
    public void update(Bean bean, String databaseName) throws RemoteException;

    public Map generateReport(Object collection, DynamicBean parameters, String reportPath, String[] subReportsNames) throws RemoteException;

    /**
     * Takes an already compiled JasperReport, which JasperReports makes serializable so it can
     * cross the remote call; subReports is an untyped Map.
     */
    public Map generateReportWithConnection(JasperReport mainReport, Map subReports) throws RemoteException;

    /**
     * Returns a Bean because the caller's argument is only a copy; use the returned instance to
     * see what the insert stored.
     */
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

    public List search(PagingList pagingList) throws RemoteException;

    public List searchPaging(PagingList pagingList) throws RemoteException;

    public Collection[] searchLists(String[] queries, Bean bean) throws RemoteException;
    
    /**
     * readOnly is a Boolean wrapper, so null is a legal argument; its effect is decided by the
     * implementation, not by this signature.
     */
    public Collection[] searchLists(String[] queries, Bean bean, Boolean readOnly) throws RemoteException;

    public List search(String queryString, Bean bean) throws RemoteException;
    
    public List search(String queryString, Bean bean, Boolean readOnly) throws RemoteException;
    
    public List searchCached(String queryString, Bean bean, Boolean readOnly) throws RemoteException;

    public Object uniqueResult(String queryString, Bean bean) throws RemoteException;
    
    public Object uniqueResult(String queryString, Bean bean, Boolean readOnly) throws RemoteException;
    
    public List[] searchAll(String queryString, Bean bean) throws RemoteException;

    public List[] searchAll(String queryString, Bean bean, Boolean readOnly) throws RemoteException;

    public List searchUnion(String queryString, Bean bean) throws RemoteException;
    
    public List searchUnion(String queryString, Bean bean, Boolean readOnly) throws RemoteException;
    
    public Collection[] searchUnionLists(String[] queries, Bean bean) throws RemoteException;
    
    public Collection[] searchUnionLists(String[] queries, Bean bean, Boolean readOnly) throws RemoteException;

    /**
     * searchMerge returns a Set, unlike the List from search, so its result holds no two elements
     * equal under their equals method.
     */
    public Set searchMerge(String queryString, Bean bean) throws RemoteException;

    public Set searchMerge(String queryString, Bean bean, Boolean readOnly) throws RemoteException;

    public Collection[] searchMergeLists(String[] queries, Bean bean) throws RemoteException;

    public Collection[] searchMergeLists(String[] queries, Bean bean, Boolean readOnly) throws RemoteException;
    
    public String[] getAvailableDBServices(String[] dbNames) throws RemoteException;
    
}
