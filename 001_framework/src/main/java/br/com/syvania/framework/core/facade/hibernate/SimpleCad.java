/*
 * Declares the persistence operations a service offers over Bean objects. Writes (update, insert,
 * delete, merge) come in variants for the default database, for all databases, or for a target
 * named by a String. The interface also covers lookups by bean or key, searches driven by named
 * queries with a Bean filter, report generation and sequence handling. Only signatures are fixed
 * here, so callers can rely on no ordering or shared state beyond what implementations define.
 * Extending Service tags it as a service type.
 */
package br.com.syvania.framework.core.facade.hibernate;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.util.paging.PagingList;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JasperReport;

@SuppressWarnings({ "unchecked", "unused" })
public interface SimpleCad extends Service{
	public void update(Bean bean);
	public void updateToAllDBs(Bean bean);
	
	public void update( Bean bean, String nomeDataSource );

	public void processUpdateToDefaultDB(Bean bean);
	public void processUpdateToAllDBs(Bean bean);

	public Bean configurateBeanToUpdate( Bean bean);

	public Bean insert(Bean bean);

	public Bean insertToAllDBs(Bean bean);

	public Bean insert( Bean bean, String nomeDataSource );

	// Unlike insert, which returns a Bean, this default-database variant returns nothing.
	// processInsertToAllDBs does return a Bean.
	public void processInsertToDefaultDB( Bean bean );

	public Bean processInsertToAllDBs( Bean bean );

	public Bean configurateBeanToInsert( Bean bean );

	public void delete(Bean bean);

	public void deleteToAllDBs(Bean bean);

	public void delete( String delete, Bean chaveObj );

	public void delete( String namedSQL, Bean filter, String nomePU );

	public void delete( Bean bean, String nomePu );

	public Bean filterBeanCollectionsToCurrentDb( Bean bean );

	public Bean find(Bean bean);

	public Bean findByPrimaryKey(Bean bean);

	public Map generateReport(Object sourceFileName, DynamicBean filter, String pojoClass, String[] collections);

	public Map<String, Object> generateReportWithConnection(JasperReport report, Map<?, ?> params);

	public Bean initializeLazyProperties(Bean beanToInitializeAll);

	// This overload takes the property names as an array and accepts any Object, returning Object.
	// The variant above accepts and returns only Bean.
	public Object initializeLazyProperties(String[] initializeProperties,Object beanToInitializeAll);
	
	public Number generatePrimaryKey(Bean newBean, String[] primaryKeyProperties, String sequenceName);
	
	public void lineUpSequences( long[] sequences_actualValue, String[] sequences_names, long newSequence_initialValue,
			Bean validateBean);
	
	public List search(PagingList pagingList);
	
	public List searchPaging(PagingList pagingList);

	public Collection[] searchLists(String[] namedQuerys, Bean filter);

	// readOnly is a Boolean object, so null is a possible argument. The overload without it leaves
	// the choice to the implementation.
	public Collection[] searchLists(String[] namedQuerys, Bean filter,
	                                Boolean readOnly);

	public List search(String namedQuery, Bean filter);

	public List search(String namedQuery, Bean filter, Boolean readOnly);
	
	public List searchCached(String namedQuery, Bean filter, Boolean readOnly);

	// searchAll returns an array of Lists for a single query name, whereas search returns one
	// List.
	public List[] searchAll(String namedQuery, Bean filter);

	public List[] searchAll(String namedQuery, Bean filter, Boolean readOnly);

	public List searchUnion(String namedQuery, Bean filter);

	public List searchUnion(String namedQuery, Bean filter, Boolean readOnly);

	public Collection[] searchUnionLists(String[] namedQuerys, Bean filter);

	public Collection[] searchUnionLists(String[] namedQuerys, Bean filter,
	                                     Boolean readOnly);

	public Set searchMerge(String namedQuery, Bean filter);

	public Set searchMerge(String namedQuery, Bean filter, Boolean readOnly);

	public Collection[] searchMergeLists(String[] namedQuerys, Bean filter);

	public Collection[] searchMergeLists(String[] namedQuerys, Bean filter,
	                                     Boolean readOnly);

	public String[] getAvailableDBServices(String[] dbServicesToVerifyAvailability);

	public Object uniqueResult(String queryToExecute, Bean filter);

	// mustInitializeLazy is a Boolean object, like readOnly, so null is a possible argument here
	// as well.
	public Object uniqueResult(String queryToExecute, Bean filter, Boolean mustInitializeLazy);

	public Bean merge(Bean bean);
}
