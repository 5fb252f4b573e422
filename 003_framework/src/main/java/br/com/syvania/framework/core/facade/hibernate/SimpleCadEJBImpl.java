/*
 * Concrete EJB implementation whose public operations (insert, update, delete, find, the search
 * variants, report generation, primary key and sequence handling, lazy loading and merge) each
 * pass their arguments unchanged to the same-named method of the abstract base and return its
 * result. None of these methods adds behaviour of its own, so any change in persistence logic
 * belongs in the base class. The only local logic is the pair of protected getWebService helpers.
 * They build a web service client that carries the caller principal of the bean's context.
 */
package br.com.syvania.framework.core.facade.hibernate;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.facade.WebService;
import br.com.syvania.framework.service.webservice.WebServiceFactory;
import br.com.syvania.framework.util.paging.PagingList;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Extending the abstract base and implementing SimpleCad lets each interface method here be
 * satisfied by a one-line delegation to an inherited implementation.
 */
public class SimpleCadEJBImpl extends AbstractSimpleCadEJBImpl implements SimpleCad
{

	/**
	 * A fixed serial version keeps the serialized form compatible when the class is recompiled
	 * without field changes.
	 */
	private static final long serialVersionUID = -8146247691437129888L;
	
	
	/**
	 * Container creation callback; calling super keeps whatever initialisation the base performs
	 * when the bean is created.
	 */
	public void ejbCreate() throws CreateException 
	{
		super.ejbCreate();
	}

	/**
	 * Container removal callback; calling super lets the base release what it set up in ejbCreate.
	 */
	public void ejbRemove() throws EJBException 
	{
		super.ejbRemove();
	}

	public void update(Bean bean) 
	{
		super.update(bean);
	}
	/**
	 * Overloads that take dbService pass the named database service through to the base, while the
	 * shorter forms leave that choice to the base.
	 */
	public void update(Bean bean, String dbService) 
	{
		super.update(bean, dbService);
	}
	public Map generateReport(Object report, DynamicBean filter, String reportQuery, String[] dbServices)
	{
		return super.generateReport(report, filter, reportQuery, dbServices);
	}
	public Map<String, Object> generateReportWithConnection(JasperReport jasperReport, Map<?, ?> reportParameters)
	{
	 return super.generateReportWithConnection(jasperReport, reportParameters);
	}
	public Bean insert(Bean bean)
	{
		return super.insert(bean);
	}
	public Bean insert(Bean bean, String dbService)
	{
		return super.insert(bean, dbService);
	}
	public void delete(Bean bean)
	{
		super.delete(bean);
	}
	public void delete(Bean bean, String dbService)
	{
		super.delete(bean, dbService);
	}
	/**
	 * queryDelete and condition are forwarded as given; nothing here checks that the query name
	 * exists or that the condition is non-null.
	 */
	public void delete(String queryDelete, Bean condition)
	{
		super.delete(queryDelete, condition);
	}
	public void delete(String queryDelete, Bean condition, String dbService)
	{
		super.delete(queryDelete, condition, dbService);
	}
	public Bean find(Bean bean)
	{
		return super.find(bean);
	}
	public List search(PagingList pagedList)
	{
		return super.search(pagedList);
	}
	public List searchPaging(PagingList pagedList)
	{
		return super.searchPaging(pagedList);
	}
	public Collection[] searchLists(String[] queryName, Bean condition)
	{
		return super.searchLists(queryName, condition);
	}
	/**
	 * The Boolean cached overloads pass the flag through untouched, null included, so how a null
	 * flag is treated is decided by the base.
	 */
	public Collection[] searchLists(String[] queryName, final Bean condition, Boolean cached)
	{
		return super.searchLists(queryName, condition, cached);
	}
	public List search(String query, Bean condition)
	{
		return super.search(query, condition);
	}
	public List search(String query, Bean condition, Boolean cached)
	{
		return super.search(query, condition, cached);
	}
	public List searchCached(String queryName, final Bean condition, Boolean cached)
	{
		return super.searchCached(queryName, condition, cached);
	}
	public List[] searchAll(String queryName, final Bean condition)
	{
		return super.searchAll(queryName, condition);
	}
	public List[] searchAll(String queryName, final Bean condition, Boolean cached)
	{
		return super.searchAll(queryName, condition, cached);
	}
	public List searchUnion(String queryName, Bean condition)
	{
		return super.searchUnion(queryName, condition);
	}
	public List searchUnion(String queryName, Bean condition, Boolean cached)
	{
		return super.searchUnion(queryName, condition, cached);
	}
	public  Collection[] searchUnionLists(String[] queryName, Bean condition)
	{
		return super.searchUnionLists(queryName, condition);
	}
	public  Collection[] searchUnionLists(String[] queryName, Bean condition, Boolean cached)
	{
		return super.searchUnionLists(queryName, condition, cached);
	}
	public Set searchMerge(String queryName, Bean condition)
	{
		return super.searchMerge(queryName, condition);
	}
	public Set searchMerge(String queryName, Bean condition, Boolean cached)
	{
		return super.searchMerge(queryName, condition, cached);
	}
	public Collection[] searchMergeLists(String[] query, Bean condition)
	{
		return super.searchMergeLists(query, condition);
	}
	public Collection[] searchMergeLists(String[] query, Bean condition, Boolean cached)
	{
		return super.searchMergeLists(query, condition, cached);
	}
	public String[] getAvailableDBServices(String[] dbServicenames)
	{
		return super.getAvailableDBServices(dbServicenames);
	}
	public Bean configurateBeanToInsert(Bean bean)
	{
		return super.configurateBeanToInsert(bean);
	}
	public Bean configurateBeanToUpdate(Bean bean)
	{
		return super.configurateBeanToUpdate(bean);
	}
	public Bean filterBeanCollectionsToCurrentDb(Bean bean)
	{
		return super.filterBeanCollectionsToCurrentDb(bean);
	}
	public Number generatePrimaryKey(Bean bean, String[] dbServices, String identifierGen)
	{
		return super.generatePrimaryKey(bean, dbServices, identifierGen);
	}
	public Bean initializeLazyProperties(Bean bean)
	{
		return super.initializeLazyProperties(bean);
	}
	public Object initializeLazyProperties(String[] propertyNames, Object obj)
	{
		return super.initializeLazyProperties(propertyNames, obj);
	}
	/**
	 * The values array, dbServices and nextId are forwarded without any length or range check.
	 */
	public void lineUpSequences(long[] values, String[] dbServices, long nextId, Bean bean)
	{
		super.lineUpSequences(values, dbServices, nextId, bean);
	}
	public Bean processInsertToAllDBs(Bean bean)
	{
		return super.processInsertToAllDBs(bean);
	}
	public void processInsertToDefaultDB(Bean bean)
	{
		super.processInsertToDefaultDB(bean);
	}
	public void processUpdateToAllDBs(Bean bean)
	{
		super.processUpdateToAllDBs(bean);
	}
	public void processUpdateToDefaultDB(Bean bean)
	{
		super.processUpdateToDefaultDB(bean);
	}
	public Object uniqueResult(String queryName, Bean condition)
	{
		return super.uniqueResult(queryName, condition);
	}
	public Object uniqueResult(String queryName, Bean bean, Boolean cached)
	{
		return super.uniqueResult(queryName, bean, cached);
	}
	public Bean merge (Bean bean)
	{
		return super.merge(bean);
	}


	/**
	 * Same as the three-argument form but with no configuration file: null is passed in the
	 * factory's config-file slot.
	 */
	protected <S extends WebService> S getWebService(Class<S> serviceInterface, String urlDestino)
	{
		return WebServiceFactory.getService(serviceInterface, this.context.getCallerPrincipal(), null, urlDestino);
	}

	protected <S extends WebService> S getWebService(Class<S> serviceInterface, String urlDestino, String wsConfFile)
	{
		// The factory takes the config file before the destination URL, the reverse of this
		// method's own parameter order, so the arguments are swapped on purpose.
		return WebServiceFactory.getService(serviceInterface, this.context.getCallerPrincipal(), wsConfFile, urlDestino);
	}
}
