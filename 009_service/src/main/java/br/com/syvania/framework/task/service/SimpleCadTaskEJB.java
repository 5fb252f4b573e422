/*
 * Declares a remote EJB component interface for generic Bean persistence, query and report
 * operations. It extends EJBObject directly rather than SimpleCadEJB. Instances come from
 * SimpleCadTaskEJBHome.create(), and every method throws RemoteException. Most queries come as a
 * base form plus an overload with a trailing flag. The processInsert and processUpdate methods
 * split their work between an all-databases form and a default-database form.
 */
package br.com.syvania.framework.task.service;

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
 * @ejb.interface extends="javax.ejb.EJBObject"
 */
public interface SimpleCadTaskEJB extends EJBObject{

    /**
     * Bean written fully qualified here is the same type as the imported Bean used by
     * lineUpSequences and searchCached; the long form changes nothing.
     */
    public br.com.syvania.framework.core.bean.Bean find(br.com.syvania.framework.core.bean.Bean propertyValue) throws RemoteException;

    public br.com.syvania.framework.core.bean.Bean findByPrimaryKey(br.com.syvania.framework.core.bean.Bean propertyValue) throws RemoteException;

    /**
     * Despite the parameter name primaryKey, update, insert and delete all receive a whole Bean.
     * The overloads with a String add a fieldName.
     */
    public void update(br.com.syvania.framework.core.bean.Bean primaryKey) throws RemoteException;

    public void update(br.com.syvania.framework.core.bean.Bean primaryKey, String fieldName) throws RemoteException;

    /**
     * Takes the source as an Object, plus a DynamicBean, an output-type string and a String array,
     * and returns the result as a Map.
     */
    public Map generateReport(Object bean, br.com.syvania.framework.core.bean.DynamicBean masterParametro, String tipoSaida, String[] parametros) throws RemoteException;

    /**
     * Receives an already compiled JasperReport with its parameter Map, so compiling the report
     * has to happen before this call.
     */
    public Map generateReportWithConnection(JasperReport release, Map parameters) throws RemoteException;

    public br.com.syvania.framework.core.bean.Bean insert(br.com.syvania.framework.core.bean.Bean primaryKey) throws RemoteException;

    public br.com.syvania.framework.core.bean.Bean insert(br.com.syvania.framework.core.bean.Bean primaryKey, String fieldName) throws RemoteException;

    public void delete(br.com.syvania.framework.core.bean.Bean primaryKey) throws RemoteException;

    public void delete(br.com.syvania.framework.core.bean.Bean primaryKey, String fieldName) throws RemoteException;

    /**
     * delete(String, Bean) and delete(Bean, String) differ only in argument order, so swapping the
     * arguments still compiles and calls the other method. The three-argument form adds a db
     * string.
     */
    public void delete(String fieldName, br.com.syvania.framework.core.bean.Bean primaryKey) throws RemoteException;

    public void delete(String fieldName, br.com.syvania.framework.core.bean.Bean primaryKey, String db) throws RemoteException;    
    
    public List search(PagingList lista) throws RemoteException;
    
    public  List searchPaging(PagingList lista) throws RemoteException;

    /**
     * The array-taking forms (searchLists, searchUnionLists and searchMergeLists) take several
     * query strings with one shared propertyValue Bean and return an array of Collections.
     */
    public  Collection[] searchLists(String[] queries, br.com.syvania.framework.core.bean.Bean propertyValue) throws RemoteException;

    public  Collection[] searchLists(String[] queries, br.com.syvania.framework.core.bean.Bean propertyValue, Boolean returnFirstValue) throws RemoteException;

    public  List search(String query, br.com.syvania.framework.core.bean.Bean propertyValue) throws RemoteException;

    public  List search(String query, br.com.syvania.framework.core.bean.Bean propertyValue, Boolean returnFirstValue) throws RemoteException;

    public  Object uniqueResult(String query, br.com.syvania.framework.core.bean.Bean propertyValue) throws RemoteException;

    public  Object uniqueResult(String query, br.com.syvania.framework.core.bean.Bean propertyValue, Boolean isListEmpty) throws RemoteException;

    public  List[] searchAll(String query, br.com.syvania.framework.core.bean.Bean propertyValue) throws RemoteException;

    public  List[] searchAll(String query, br.com.syvania.framework.core.bean.Bean propertyValue, Boolean concatLists) throws RemoteException;

    public  List searchUnion(String query, br.com.syvania.framework.core.bean.Bean propertyValue) throws RemoteException;

    public  List searchUnion(String query, br.com.syvania.framework.core.bean.Bean propertyValue, Boolean unionAll) throws RemoteException;

    public  Collection[] searchUnionLists(String[] queries, br.com.syvania.framework.core.bean.Bean propertyValue) throws RemoteException;

    public  Collection[] searchUnionLists(String[] queries, br.com.syvania.framework.core.bean.Bean propertyValue, Boolean unionAll) throws RemoteException;

    /**
     * searchMerge is the only single-query form that returns a Set rather than a List, so under
     * the Set contract the result holds no two equal elements.
     */
    public  Set searchMerge(String query, br.com.syvania.framework.core.bean.Bean propertyValue) throws RemoteException;

    public  Set searchMerge(String query, br.com.syvania.framework.core.bean.Bean propertyValue, Boolean eliminateRepeated) throws RemoteException;

    public  Collection[] searchMergeLists(String[] queries, br.com.syvania.framework.core.bean.Bean propertyValue) throws RemoteException;

    public  Collection[] searchMergeLists(String[] queries, br.com.syvania.framework.core.bean.Bean propertyValue, Boolean eliminateRepeated) throws RemoteException;

    public  String[] getAvailableDBServices(String[] OutdatedNames) throws RemoteException;

    public br.com.syvania.framework.core.bean.Bean configurateBeanToInsert(br.com.syvania.framework.core.bean.Bean bean) throws RemoteException;

    public br.com.syvania.framework.core.bean.Bean configurateBeanToUpdate(br.com.syvania.framework.core.bean.Bean bean) throws RemoteException;

    public br.com.syvania.framework.core.bean.Bean filterBeanCollectionsToCurrentDb(br.com.syvania.framework.core.bean.Bean bean) throws RemoteException;

    /**
     * Returns the new key as a Number, leaving its concrete numeric type to the implementation.
     * beanProperties and defaultId are passed as strings.
     */
    public Number generatePrimaryKey(br.com.syvania.framework.core.bean.Bean beanWithId, String[] beanProperties, String defaultId) throws RemoteException;

    public br.com.syvania.framework.core.bean.Bean initializeLazyProperties(br.com.syvania.framework.core.bean.Bean bean) throws RemoteException;

    /**
     * This overload works on any Object with named properties and returns Object, while the Bean
     * form above returns a Bean.
     */
    public  Object initializeLazyProperties(String[] properties, Object bean) throws RemoteException;

    public void lineUpSequences(long[] newSeq, String[] propertyNames, long sequenceStep, Bean beanWithId) throws RemoteException;

    /**
     * Of the four process methods, only processInsertToAllDBs returns a Bean; the other three are
     * void.
     */
    public br.com.syvania.framework.core.bean.Bean processInsertToAllDBs(br.com.syvania.framework.core.bean.Bean bean) throws RemoteException;

    public void processInsertToDefaultDB(br.com.syvania.framework.core.bean.Bean bean) throws RemoteException;

    public void processUpdateToAllDBs(br.com.syvania.framework.core.bean.Bean bean) throws RemoteException;

    public void processUpdateToDefaultDB(br.com.syvania.framework.core.bean.Bean bean) throws RemoteException;

    /**
     * searchCached has the same parameter shape as search(String, Bean, Boolean) but names its
     * flag eliminateRepeated.
     */
    public List searchCached(String query, Bean propertyValue, Boolean eliminateRepeated) throws RemoteException;
}
