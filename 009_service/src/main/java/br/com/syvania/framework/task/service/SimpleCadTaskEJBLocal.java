/*
 * Declares the in-JVM business methods of a session bean: insert, update and delete of Bean
 * objects, named searches returning lists, arrays of collections, sets or single results, report
 * generation, primary key generation, sequence alignment and lazy-property loading. Most
 * operations come as overload pairs whose longer form adds a String nomeBanco or a Boolean
 * flushMode. Callers get an instance from SimpleCadTaskEJBLocalHome.create(). As an
 * EJBLocalObject, none of its methods declares RemoteException.
 */
package br.com.syvania.framework.task.service;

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
 * Local interface of the SimpleCad session bean used by the task module.
 */
public interface SimpleCadTaskEJBLocal extends EJBLocalObject {

	/* InterfaceMapping: start */
	public Bean find(Bean bean);

	public Bean findByPrimaryKey(Bean bean);

	public void update(Bean bean);

	public void update(Bean bean, String nomeBanco);

	public Map generateReport(Object classProducerReport, DynamicBean dynamicBeanFilter, String nomeRelatorio, String[] tipoSaida);

	public Map generateReportWithConnection(JasperReport jasperReport, Map map);

	public Bean insert(Bean bean);

	public Bean insert(Bean bean, String nomeBanco);

	public void delete(Bean bean);

	public void delete(Bean bean, String nomeBanco);

	/**
	 * Two delete overloads take (String, Bean) and (Bean, String), and argument order alone
	 * selects between them. Swapping the arguments calls the other method without a compile error.
	 */
	public void delete(String nomeDelete, Bean bean);

	public void delete(String nomeDelete, Bean bean, String nomeBanco);

	public List search(PagingList filter);

	public List searchPaging(PagingList filter);

	public Collection[] searchLists(String[] name, Bean bean);

	/**
	 * flushMode is a Boolean object, so null compiles here and in every flushMode overload below;
	 * what null means is left to the implementation.
	 */
	public Collection[] searchLists(String[] name, Bean bean, Boolean flushMode);

	public List search(String name, Bean bean);

	public List search(String name, Bean bean, Boolean flushMode);

	public Object uniqueResult(String name, Bean bean);

	public Object uniqueResult(String name, Bean bean, Boolean flushMode);

	public List[] searchAll(String name, Bean bean);

	public List[] searchAll(String name, Bean bean, Boolean flushMode);

	public List searchUnion(String name, Bean bean);

	public List searchUnion(String name, Bean bean, Boolean flushMode);

	public Collection[] searchUnionLists(String[] name, Bean bean);

	public Collection[] searchUnionLists(String[] name, Bean bean, Boolean flushMode);

	/**
	 * Returns a Set, so elements that are equal collapse into one, unlike the List that search
	 * returns.
	 */
	public Set searchMerge(String name, Bean bean);

	public Set searchMerge(String name, Bean bean, Boolean flushMode);

	public Collection[] searchMergeLists(String[] name, Bean bean);

	public Collection[] searchMergeLists(String[] name, Bean bean, Boolean flushMode);

	public String[] getAvailableDBServices(String[] nomeFacade);

	public Bean configurateBeanToInsert(Bean bean);

	public Bean configurateBeanToUpdate(Bean bean);

	public Bean filterBeanCollectionsToCurrentDb(Bean bean);

	public Number generatePrimaryKey(Bean bean, String[] baseName, String serviceName);

	public Bean initializeLazyProperties(Bean bean);

	/**
	 * Takes and returns Object rather than Bean, so callers must cast the result.
	 */
	public Object initializeLazyProperties(String[] propertiesToInitialize, Object bean);

	public void lineUpSequences(long[] sequenceValues, String[] serviceAndSequenceNames, long nextSequenceValue, Bean bean);

	public Bean processInsertToAllDBs(Bean bean);

	public void processInsertToDefaultDB(Bean bean);

	public void processUpdateToAllDBs(Bean bean);

	public void processUpdateToDefaultDB(Bean bean);

	public List searchCached(String queryPesquisa, Bean bean, Boolean flushBefor);

	/* InterfaceMapping: end */
}
