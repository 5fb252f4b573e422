/*
 * Remote facade for Bean CRUD, queries and reports. It declares every operation of
 * AbstractSimpleCadEJBImpl plus further steps: key generation, sequence alignment, lazy-property
 * loading, and separate default-database and all-database insert and update processing. It extends
 * EJBObject directly rather than AbstractSimpleCadEJBImpl, so a SimpleCadEJB reference cannot be
 * assigned to that type even though the methods match. Each method declares RemoteException and
 * exchanges serializable copies, so results come back only through return values.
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
 * EJB 2.0
 *
*/
public interface SimpleCadEJB extends EJBObject {

    public void update(Bean bean) throws RemoteException;

    public void update(Bean bean, String databaseName) throws RemoteException;

    public Map generateReport(Object collection, DynamicBean parameters, String reportPath, String[] subReportsNames) throws RemoteException;

    public Map generateReportWithConnection(JasperReport mainReport, Map subReports) throws RemoteException;

    public Bean insert(Bean bean) throws RemoteException;
    
    public Bean insert(Bean bean, String databaseName) throws RemoteException;

    public void delete(Bean bean) throws RemoteException;
    
    public void delete(Bean bean, String databaseName) throws RemoteException;

    public void delete(String entityName, Bean bean) throws RemoteException;
    
    public void delete(String entityName, Bean bean, String databaseName) throws RemoteException;

    public Bean find(Bean bean) throws RemoteException;

    public List search(PagingList pagingList) throws RemoteException;

    public List searchPaging(PagingList pagingList) throws RemoteException;

    public Collection[] searchLists(String[] queries, Bean bean) throws RemoteException;

    public Collection[] searchLists(String[] queries, Bean bean, Boolean readOnly) throws RemoteException;

    public List search(String queryString, Bean bean) throws RemoteException;

    public List search(String queryString, Bean bean, Boolean readOnly) throws RemoteException;

    public List searchCached(String queryString, Bean bean, Boolean readOnly) throws RemoteException;
    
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

    public String[] getAvailableDBServices(String[] dbNames) throws RemoteException; 

    /**
     * Over a remote call, the configured state is visible only in the returned Bean, not in the
     * argument.
     */
    public Bean configurateBeanToInsert(Bean bean) throws RemoteException;

    public Bean configurateBeanToUpdate(Bean bean) throws RemoteException;

    public Bean filterBeanCollectionsToCurrentDb(Bean bean) throws RemoteException;

    /**
     * Returns a Number reference, not a primitive, so callers must check it for null before
     * unboxing.
     */
    public Number generatePrimaryKey(Bean generator, String[] fields, String databaseName) throws RemoteException;

    public Bean initializeLazyProperties(Bean bean) throws RemoteException;

    /**
     * Takes and returns Object rather than Bean, so callers must cast the result.
     */
    public Object initializeLazyProperties(String[] fieldNames, Object object) throws RemoteException;

    /**
     * final on these parameters binds nothing in an interface. The two arrays are separate
     * parameters, and no length match between them is enforced here.
     */
    public void lineUpSequences(final long[] currentValues, final String[] sequenceNames, final long sequenceStart, final Bean bean) throws RemoteException;

    /**
     * processInsertToAllDBs returns a Bean, while processInsertToDefaultDB is void, so only the
     * all-databases form hands inserted state back to a remote caller.
     */
    public Bean processInsertToAllDBs(Bean bean) throws RemoteException;

    public void processInsertToDefaultDB(Bean bean) throws RemoteException;

    public void processUpdateToAllDBs(Bean bean) throws RemoteException;

    public void processUpdateToDefaultDB(Bean bean) throws RemoteException;

    /**
     * Returns a plain Object, which callers must cast to whatever their query selects.
     */
    public Object uniqueResult(String queryString, Bean bean) throws RemoteException;

    public Object uniqueResult(String queryString, Bean bean, Boolean readOnly) throws RemoteException;

    public void updateToAllDBs(Bean bean) throws RemoteException;

    public Bean insertToAllDBs(Bean bean) throws RemoteException;

    public void deleteToAllDBs(Bean bean) throws RemoteException;

    /**
     * Both find and findByPrimaryKey take and return a Bean; which fields each reads is set by the
     * implementation.
     */
    public Bean findByPrimaryKey(Bean bean) throws RemoteException;
    
}
