/*
 * Local, in-JVM form of SimpleCadEJB. It declares the same operations, including key generation,
 * sequence alignment and lazy loading, but without RemoteException. It extends EJBLocalObject
 * only, not AbstractSimpleCadEJBImplLocal, so the two types are not assignable to each other.
 * Under EJB local semantics, arguments pass by reference, so a Bean changed by a void method such
 * as processUpdateToDefaultDB is the caller's own object.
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
public interface SimpleCadEJBLocal extends EJBLocalObject {

    public void update(Bean bean);

    public void update(Bean bean, String databaseName);

    public Map generateReport(Object collection, DynamicBean parameters, String reportPath, String[] subReportsNames);

    public Map generateReportWithConnection(JasperReport mainReport, Map subReports);

    public Bean insert(Bean bean);
    
    public Bean insert(Bean bean, String databaseName);

    public void delete(Bean bean);
    
    public void delete(Bean bean, String databaseName);

    public void delete(String entityName, Bean bean);
    
    public void delete(String entityName, Bean bean, String databaseName);

    public Bean find(Bean bean);

    public List search(PagingList pagingList);

    public List searchPaging(PagingList pagingList);

    public Collection[] searchLists(String[] queries, Bean bean);

    public Collection[] searchLists(String[] queries, Bean bean, Boolean readOnly);

    public List search(String queryString, Bean bean);

    public List search(String queryString, Bean bean, Boolean readOnly);
    
    public List searchCached(String queryString, Bean bean, Boolean readOnly);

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

    public Bean configurateBeanToInsert(Bean bean);

    public Bean configurateBeanToUpdate(Bean bean);

    public Bean filterBeanCollectionsToCurrentDb(Bean bean);

    /**
     * Returns a Number reference, so callers must check it for null before unboxing.
     */
    public Number generatePrimaryKey(Bean generator, String[] fields, String databaseName);

    public Bean initializeLazyProperties(Bean bean);
    
    /**
     * Takes and returns Object, so callers must cast the result.
     */
    public Object initializeLazyProperties(String[] fieldNames, Object object);
    
    /**
     * final on these parameters has no effect in an interface declaration.
     */
    public void lineUpSequences(final long[] currentValues, final String[] sequenceNames, final long sequenceStart, final Bean bean);
    
    public Bean processInsertToAllDBs(Bean bean);
    
    /**
     * This is void, but because the bean passes by reference, changes the implementation makes
     * land on the caller's object.
     */
    public void processInsertToDefaultDB(Bean bean);
    
    public void processUpdateToAllDBs(Bean bean);
    
    public void processUpdateToDefaultDB(Bean bean);

    public Object uniqueResult(String queryString, Bean bean);

    public Object uniqueResult(String queryString, Bean bean, Boolean readOnly);

    public void updateToAllDBs(Bean bean);

    public Bean insertToAllDBs(Bean bean);

    public void deleteToAllDBs(Bean bean);

    /**
     * Both find and findByPrimaryKey take and return a Bean; in-process, the returned Bean may be
     * the argument itself or a new instance.
     */
    public Bean findByPrimaryKey(Bean bean);

}
