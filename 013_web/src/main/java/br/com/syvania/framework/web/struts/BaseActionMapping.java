package br.com.syvania.framework.web.struts;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionMapping;

/**
 * Struts action mapping that carries extra per-action settings as bean properties. A setter's name
 * is the property name the mapping configuration must use, so renaming one breaks configurations
 * that set it.
 */
public class BaseActionMapping extends ActionMapping{
	/**
	 * Keep this value fixed so instances serialized earlier can still be deserialized. Changing it
	 * makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6084398622869850318L;
	
	/**
	 * Unlike the array properties, this single name is stored exactly as given. Commas are not
	 * split and the value stays null until set.
	 */
	private String queryNameSearch;
	
	/**
	 * Every array property starts empty, and every array setter assigns the result of
	 * getFormattedValues, which never returns null. Callers can loop over any of these without a
	 * null check.
	 */
	private String[] queryNamesPrepareSearch = new String[0];
	private String[] queryNamesPrepareSearchUnion = new String[0];
	private String[] queryNamesPrepareSearchMerge = new String[0];
	private String[] queryNamesPrepareSearchWithoutCache = new String[0];
	
	private String[] queryNamesPrepareInsert = new String[0];
	private String[] queryNamesPrepareInsertWithoutCache = new String[0];
	private String[] queryNamesPrepareInsertUnion = new String[0];
	private String[] queryNamesPrepareInsertMerge = new String[0];
	
	private String[] queryNamesPrepareUpdateWithoutCache = new String[0];
	private String[] queryNamesPrepareUpdate = new String[0];
	private String[] queryNamesPrepareUpdateUnion = new String[0];
	private String[] queryNamesPrepareUpdateMerge = new String[0];
	
	private String[] queryNamesMasterDetailSearch = new String[0];
	private String[] queryNamesMasterDetailSearchUnion = new String[0];
	private String[] queryNamesMasterDetailSearchMerge = new String[0];
	
	private String[] lazyPropertiesPrepareUpdate = new String[0];
	private String[] lazyPropertiesInsert = new String[0];
	private String[] lazyPropertiesUpdate = new String[0];
	
	/**
	 * Service, form, report and message names are stored as given, without splitting or trimming.
	 * Each stays null until configured.
	 */
	private String serviceInsert;
	private String serviceUpdate;
	private String serviceDelete;
	private String serviceSearch;
	private String servicePrepareUpdate;
	
	private String serviceRetrieveListsPrepareSearch;
	private String serviceRetrieveListsPrepareSearchMerge;
	private String serviceRetrieveListsPrepareSearchUnion;
	private String serviceRetrieveListsPrepareInsert;
	private String serviceRetrieveListsPrepareUpdate;
	
	private String serviceRetrieveListsMasterDetailSearch;
	private String serviceGenerateReport;
	/**
	 * Boxed, so null means no page size was configured, as opposed to a configured zero.
	 */
	private Integer pageSize;
	
	private String formFilter;
	private String formDetail;
	private String formList;
	private String formInsert;
	
	private String tilesDefinitionUC;
	
	private String reportName;
	private String reportQueryName;
	/**
	 * Gets the same comma splitting as the query name lists. "a, b" becomes two fields.
	 */
	private String[] reportFields = new String[0];
	
	private String serviceSearchAttributeName;
	
	private String doCountSearch;
	
	private String reCountSearch;
	
	private String redirectNoResult;
	
	private String memoryPaginator;
	
	private String sucessInsertMsg;
	private String sucessUpdateMsg;
	private String sucessDeleteMsg;
	private String sucessNoResultMsg;
	
	/**
	 * getSucessNoResultMsg. 
	 * @return sucessNoResultMsg
	 */
	public String getSucessNoResultMsg() {
		return sucessNoResultMsg;
	}

	/**
	 * Define sucessNoResultMsg
	 * @param sucessNoResultMsg Atribui ao atributo sucessNoResultMsg.
	 */
	public void setSucessNoResultMsg(String sucessNoResultMsg) {
		this.sucessNoResultMsg = sucessNoResultMsg;
	}

	/**
	 * getSucessInsertMsg. 
	 * @return sucessInsertMsg
	 */
	public String getSucessInsertMsg() {
		return sucessInsertMsg;
	}

	/**
	 * Define sucessInsertMsg
	 * @param sucessInsertMsg Atribui ao atributo sucessInsertMsg.
	 */
	public void setSucessInsertMsg(String sucessInsertMsg) {
		this.sucessInsertMsg = sucessInsertMsg;
	}

	/**
	 * getSucessUpdateMsg. 
	 * @return sucessUpdateMsg
	 */
	public String getSucessUpdateMsg() {
		return sucessUpdateMsg;
	}

	/**
	 * Define sucessUpdateMsg
	 * @param sucessUpdateMsg Atribui ao atributo sucessUpdateMsg.
	 */
	public void setSucessUpdateMsg(String sucessUpdateMsg) {
		this.sucessUpdateMsg = sucessUpdateMsg;
	}

	/**
	 * getSucessDeleteMsg. 
	 * @return sucessDeleteMsg
	 */
	public String getSucessDeleteMsg() {
		return sucessDeleteMsg;
	}

	/**
	 * Define sucessDeleteMsg
	 * @param sucessDeleteMsg Atribui ao atributo sucessDeleteMsg.
	 */
	public void setSucessDeleteMsg(String sucessDeleteMsg) {
		this.sucessDeleteMsg = sucessDeleteMsg;
	}

	/**
	 * getServiceDelete. 
	 * @return serviceDelete
	 */
	public String getServiceDelete() {
		return serviceDelete;
	}

	/**
	 * Define serviceDelete
	 * @param serviceDelete Atribui ao atributo serviceDelete.
	 */
	public void setServiceDelete(String serviceDelete) {
		this.serviceDelete = serviceDelete;
	}

	/**
	 * getServiceInsert. 
	 * @return serviceInsert
	 */
	public String getServiceInsert() {
		return serviceInsert;
	}

	/**
	 * Define serviceInsert
	 * @param serviceInsert Atribui ao atributo serviceInsert.
	 */
	public void setServiceInsert(String serviceInsert) {
		this.serviceInsert = serviceInsert;
	}

	/**
	 * getServiceSearch. 
	 * @return serviceSearch
	 */
	public String getServiceSearch() {
		return serviceSearch;
	}

	/**
	 * Define serviceSearch
	 * @param serviceSearch Atribui ao atributo serviceSearch.
	 */
	public void setServiceSearch(String serviceSearch) {
		this.serviceSearch = serviceSearch;
	}

	/**
	 * getServiceUpdate. 
	 * @return serviceUpdate
	 */
	public String getServiceUpdate() {
		return serviceUpdate;
	}

	/**
	 * Define serviceUpdate
	 * @param serviceUpdate Atribui ao atributo serviceUpdate.
	 */
	public void setServiceUpdate(String serviceUpdate) {
		this.serviceUpdate = serviceUpdate;
	}

	/**
	 * @return retorna servicePrepareUpdate.
	 */
	public String getServicePrepareUpdate() {
		return servicePrepareUpdate;
	}

	/**
	 * Define servicePrepareUpdate.
	 * @param servicePrepareUpdate Atribui ao atributo servicePrepareUpdate.
	 */
	public void setServicePrepareUpdate(String servicePrepareUpdate) {
		this.servicePrepareUpdate = servicePrepareUpdate;
	}

	/**
	 * @return retorna serviceRetrieveListsPrepareInsert.
	 */
	public String getServiceRetrieveListsPrepareInsert() {
		return serviceRetrieveListsPrepareInsert;
	}

	/**
	 * Define serviceRetrieveListsPrepareInsert.
	 * @param serviceRetrieveListsPrepareInsert Atribui ao atributo serviceRetrieveListsPrepareInsert.
	 */
	public void setServiceRetrieveListsPrepareInsert(
			String serviceRetrieveListsPrepareInsert) {
		this.serviceRetrieveListsPrepareInsert = serviceRetrieveListsPrepareInsert;
	}

	/**
	 * @return retorna serviceRetrieveListsPrepareSearch.
	 */
	public String getServiceRetrieveListsPrepareSearch() {
		return serviceRetrieveListsPrepareSearch;
	}

	/**
	 * Define serviceRetrieveListsPrepareSearch.
	 * @param serviceRetrieveListsPrepareSearch Atribui ao atributo serviceRetrieveListsPrepareSearch.
	 */
	public void setServiceRetrieveListsPrepareSearch(
			String serviceRetrieveListsPrepareSearch) {
		this.serviceRetrieveListsPrepareSearch = serviceRetrieveListsPrepareSearch;
	}

	/**
	 * @return retorna serviceRetrieveListsPrepareUpdate.
	 */
	public String getServiceRetrieveListsPrepareUpdate() {
		return serviceRetrieveListsPrepareUpdate;
	}
	
	/**
	 * @return retorna serviceRetrieveListsMasterDetailSearch.
	 */
	public String getServiceRetrieveListsMasterDetailSearch() {
		return serviceRetrieveListsMasterDetailSearch;
	}
	
	/**
	 * Define serviceRetrieveListsMasterDetailSearch.
	 * @param serviceRetrieveListsMasterDetailSearch Atribui ao atributo serviceRetrieveListsMasterDetailSearch.
	 */
	public void setServiceRetrieveListsMasterDetailSearch(
			String serviceRetrieveListsMasterDetailSearch) {
		this.serviceRetrieveListsMasterDetailSearch = serviceRetrieveListsMasterDetailSearch;
	}

	/**
	 * Define serviceRetrieveListsPrepareUpdate.
	 * @param serviceRetrieveListsPrepareUpdate Atribui ao atributo serviceRetrieveListsPrepareUpdate.
	 */
	public void setServiceRetrieveListsPrepareUpdate(
			String serviceRetrieveListsPrepareUpdate) {
		this.serviceRetrieveListsPrepareUpdate = serviceRetrieveListsPrepareUpdate;
	}

	/**
	 * getServiceGenerateReport. 
	 * @return serviceGenerateReport
	 */
	public String getServiceGenerateReport() {
		return serviceGenerateReport;
	}

	/**
	 * Define serviceGenerateReport
	 * @param serviceGenerateReport Atribui ao atributo serviceGenerateReport.
	 */
	public void setServiceGenerateReport(String serviceGenerateReport) {
		this.serviceGenerateReport = serviceGenerateReport;
	}

	/**
	 * getQueryNamesPrepareInsert. 
	 * @return queryNamesPrepareInsert
	 */
	public String[] getQueryNamesPrepareInsert() {
		// Returns the stored array itself, not a copy, so writing into it changes this mapping.
		// The same holds for every array getter here.
		return queryNamesPrepareInsert;
	}

	/**
	 * Define queryNamesPrepareInsert
	 * @param querysNamePrepareInsert Atribui ao atributo queryNamesPrepareInsert.
	 */
	public void setQueryNamesPrepareInsert(String[] querysNamePrepareInsert) {
		// The caller's array is not kept. Later changes to it do not reach this mapping, and a
		// null argument resets the property to an empty array.
		queryNamesPrepareInsert = getFormattedValues(querysNamePrepareInsert);
	}

	/**
	 * @return the queryNamesPrepareInsertWithoutCache
	 */
	public String[] getQueryNamesPrepareInsertWithoutCache() {
		return queryNamesPrepareInsertWithoutCache;
	}

	/**
	 * @param queryNamesPrepareInsertWithoutCache the queryNamesPrepareInsertWithoutCache to set
	 */
	public void setQueryNamesPrepareInsertWithoutCache(
			String[] queryNamesPrepareInsertWithoutCache) {
		// Null or empty input clears the list to zero names rather than leaving the previous
		// value.
		this.queryNamesPrepareInsertWithoutCache = getFormattedValues(queryNamesPrepareInsertWithoutCache);
	}

	/**
	 * getQueryNamesPrepareSearch. 
	 * @return queryNamesPrepareSearch
	 */
	public String[] getQueryNamesPrepareSearch() {
		return queryNamesPrepareSearch;
	}

	/**
	 * Define queryNamesPrepareSearch
	 * @param querysNamePrepareSearch Atribui ao atributo queryNamesPrepareSearch.
	 */
	public void setQueryNamesPrepareSearch(String[] querysNamePrepareSearch) {
		queryNamesPrepareSearch = getFormattedValues(querysNamePrepareSearch);
	}

	/**
	 * getQueryNamesPrepareUpdate. 
	 * @return queryNamesPrepareUpdate
	 */
	public String[] getQueryNamesPrepareUpdate() {
		return queryNamesPrepareUpdate;
	}

	/**
	 * Define queryNamesPrepareUpdate
	 * @param querysNamePrepareUpdate Atribui ao atributo queryNamesPrepareUpdate.
	 */
	public void setQueryNamesPrepareUpdate(String[] querysNamePrepareUpdate) {
		queryNamesPrepareUpdate = getFormattedValues(querysNamePrepareUpdate);
	}
	
	/**
	 * @return retorna queryNamesPrepareUpdateWithoutCache.
	 */
	public String[] getQueryNamesPrepareUpdateWithoutCache() {
		return queryNamesPrepareUpdateWithoutCache;
	}

	/**
	 * Define queryNamesPrepareUpdateWithoutCache.
	 * @param queryNamesPrepareUpdateWithoutCache Atribui ao atributo queryNamesPrepareUpdateWithoutCache.
	 */
	public void setQueryNamesPrepareUpdateWithoutCache(
			String[] queryNamesPrepareUpdateWithoutCache) {
		this.queryNamesPrepareUpdateWithoutCache = getFormattedValues(queryNamesPrepareUpdateWithoutCache);
	}

	/**
	 * getQueryNameSearch. 
	 * @return queryNameSearch
	 */
	public String getQueryNameSearch() {
		return queryNameSearch;
	}

	/**
	 * Define queryNameSearch
	 * @param queryNameSearch Atribui ao atributo queryNameSearch.
	 */
	public void setQueryNameSearch(String queryNameSearch) {
		this.queryNameSearch = queryNameSearch;
	}
	
	/**
	 * getQueryNamesMasterDetailSearch. 
	 * @return queryNamesMasterDetailSearch
	 */
	public String[] getQueryNamesMasterDetailSearch() {
		return queryNamesMasterDetailSearch;
	}

	/**
	 * Define queryNamesMasterDetailSearch
	 * @param queryNamesMasterDetailSearch Atribui ao atributo queryNamesMasterDetailSearch.
	 */
	public void setQueryNamesMasterDetailSearch(
			String[] queryNamesMasterDetailSearch) {
		this.queryNamesMasterDetailSearch = getFormattedValues(queryNamesMasterDetailSearch);
	}

	/**
	 * @return retorna queryNamesPrepareInsertMerge.
	 */
	public String[] getQueryNamesPrepareInsertMerge() {
		return queryNamesPrepareInsertMerge;
	}

	/**
	 * Define queryNamesPrepareInsertMerge.
	 * @param queryNamesPrepareInsertMerge Atribui ao atributo queryNamesPrepareInsertMerge.
	 */
	public void setQueryNamesPrepareInsertMerge(
			String[] queryNamesPrepareInsertMerge) {
		this.queryNamesPrepareInsertMerge = getFormattedValues(queryNamesPrepareInsertMerge);
	}

	/**
	 * @return retorna queryNamesPrepareInsertUnion.
	 */
	public String[] getQueryNamesPrepareInsertUnion() {
		return queryNamesPrepareInsertUnion;
	}

	/**
	 * Define queryNamesPrepareInsertUnion.
	 * @param queryNamesPrepareInsertUnion Atribui ao atributo queryNamesPrepareInsertUnion.
	 */
	public void setQueryNamesPrepareInsertUnion(
			String[] queryNamesPrepareInsertUnion) {
		this.queryNamesPrepareInsertUnion = getFormattedValues(queryNamesPrepareInsertUnion);
	}

	/**
	 * @return retorna queryNamesPrepareSearchMerge.
	 */
	public String[] getQueryNamesPrepareSearchMerge() {
		return queryNamesPrepareSearchMerge;
	}

	/**
	 * Define queryNamesPrepareSearchMerge.
	 * @param queryNamesPrepareSearchMerge Atribui ao atributo queryNamesPrepareSearchMerge.
	 */
	public void setQueryNamesPrepareSearchMerge(
			String[] queryNamesPrepareSearchMerge) {
		this.queryNamesPrepareSearchMerge = getFormattedValues(queryNamesPrepareSearchMerge);
	}

	/**
	 * @return retorna queryNamesPrepareSearchUnion.
	 */
	public String[] getQueryNamesPrepareSearchUnion() {
		return queryNamesPrepareSearchUnion;
	}
	
	/**
	 * @return retorna queryNamesPrepareSearchWithoutCache.
	 */
	public String[] getQueryNamesPrepareSearchWithoutCache() {
		return queryNamesPrepareSearchWithoutCache;
	}

	/**
	 * Define queryNamesPrepareSearchWithoutCache.
	 * @param queryNamesPrepareSearchWithoutCache Atribui ao atributo queryNamesPrepareSearchWithoutCache.
	 */
	public void setQueryNamesPrepareSearchWithoutCache(
			String[] queryNamesPrepareSearchWithoutCache) {
		this.queryNamesPrepareSearchWithoutCache = getFormattedValues(queryNamesPrepareSearchWithoutCache);
	}

	/**
	 * Define queryNamesPrepareSearchUnion.
	 * @param queryNamesPrepareSearchUnion Atribui ao atributo queryNamesPrepareSearchUnion.
	 */
	public void setQueryNamesPrepareSearchUnion(String[] queryNamesPrepareSearchUnion) {
		this.queryNamesPrepareSearchUnion = getFormattedValues(queryNamesPrepareSearchUnion);
	}

	/**
	 * @return retorna queryNamesPrepareUpdateMerge.
	 */
	public String[] getQueryNamesPrepareUpdateMerge() {
		return queryNamesPrepareUpdateMerge;
	}

	/**
	 * Define queryNamesPrepareUpdateMerge.
	 * @param queryNamesPrepareUpdateMerge Atribui ao atributo queryNamesPrepareUpdateMerge.
	 */
	public void setQueryNamesPrepareUpdateMerge(String[] queryNamesPrepareUpdateMerge) {
		this.queryNamesPrepareUpdateMerge = getFormattedValues(queryNamesPrepareUpdateMerge);
	}

	/**
	 * @return retorna queryNamesPrepareUpdateUnion.
	 */
	public String[] getQueryNamesPrepareUpdateUnion() {
		return queryNamesPrepareUpdateUnion;
	}

	/**
	 * Define queryNamesPrepareUpdateUnion.
	 * @param queryNamesPrepareUpdateUnion Atribui ao atributo queryNamesPrepareUpdateUnion.
	 */
	public void setQueryNamesPrepareUpdateUnion(String[] queryNamesPrepareUpdateUnion) {
		this.queryNamesPrepareUpdateUnion = getFormattedValues(queryNamesPrepareUpdateUnion);
	}

	/**
	 * @return retorna queryNamesMasterDetailSearchUnion.
	 */
	public String[] getQueryNamesMasterDetailSearchUnion() {
		return queryNamesMasterDetailSearchUnion;
	}

	/**
	 * Define queryNamesMasterDetailSearchUnion.
	 * @param queryNamesMasterDetailSearchUnion Atribui ao atributo queryNamesMasterDetailSearchUnion.
	 */
	public void setQueryNamesMasterDetailSearchUnion(
			String[] queryNamesMasterDetailSearchUnion) {
		this.queryNamesMasterDetailSearchUnion = getFormattedValues(queryNamesMasterDetailSearchUnion);
	}

	/**
	 * @return retorna queryNamesMasterDetailSearchMerge.
	 */
	public String[] getQueryNamesMasterDetailSearchMerge() {
		return queryNamesMasterDetailSearchMerge;
	}

	/**
	 * Define queryNamesMasterDetailSearchMerge.
	 * @param queryNamesMasterDetailSearchMerge Atribui ao atributo queryNamesMasterDetailSearchMerge.
	 */
	public void setQueryNamesMasterDetailSearchMerge(
			String[] queryNamesMasterDetailSearchMerge) {
		this.queryNamesMasterDetailSearchMerge = getFormattedValues(queryNamesMasterDetailSearchMerge);
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getFormDetail() {
		return formDetail;
	}

	public void setFormDetail(String formDetail) {
		this.formDetail = formDetail;
	}

	public String getFormFilter() {
		return formFilter;
	}

	public void setFormFilter(String formFilter) {
		this.formFilter = formFilter;
	}

	public String getFormList() {
		return formList;
	}

	public void setFormList(String formList) {
		this.formList = formList;
	}

	public String getFormInsert() {
		return formInsert;
	}

	public void setFormInsert(String formInsert) {
		this.formInsert = formInsert;
	}

	public String getTilesDefinitionUC() {
		return tilesDefinitionUC;
	}

	public void setTilesDefinitionUC(String tilesDefinitionUC) {
		this.tilesDefinitionUC = tilesDefinitionUC;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportQueryName() {
		return reportQueryName;
	}

	public void setReportQueryName(String reportQueryName) {
		this.reportQueryName = reportQueryName;
	}

	/**
	 * @return the reportFields
	 */
	public String[] getReportFields() {
		return reportFields;
	}

	/**
	 * @param reportFields the reportFields to set
	 */
	public void setReportFields(String[] reportFields) {
		this.reportFields = getFormattedValues(reportFields);
	}
	
	/**
	 * @return retorna lazyPropertiesPrepareUpdate.
	 */
	public String[] getLazyPropertiesPrepareUpdate() {
		return lazyPropertiesPrepareUpdate;
	}

	/**
	 * Define lazyPropertiesPrepareUpdate.
	 * @param lazyPropertiesPrepareUpdate Atribui ao atributo lazyPropertiesPrepareUpdate.
	 */
	public void setLazyPropertiesPrepareUpdate(String[] lazyPropertiesPrepareUpdate) {
		this.lazyPropertiesPrepareUpdate = getFormattedValues(lazyPropertiesPrepareUpdate);
	}

	/**
	 * @return the lazyPropertiesInsert
	 */
	public String[] getLazyPropertiesInsert() {
		return lazyPropertiesInsert;
	}

	/**
	 * @param lazyPropertiesInsert the lazyPropertiesInsert to set
	 */
	public void setLazyPropertiesInsert(String[] lazyPropertiesInsert) {
		this.lazyPropertiesInsert = getFormattedValues(lazyPropertiesInsert);
	}

	/**
	 * @return the lazyPropertiesUpdate
	 */
	public String[] getLazyPropertiesUpdate() {
		return lazyPropertiesUpdate;
	}

	/**
	 * @param lazyPropertiesUpdate the lazyPropertiesUpdate to set
	 */
	public void setLazyPropertiesUpdate(String[] lazyPropertiesUpdate) {
		this.lazyPropertiesUpdate = getFormattedValues(lazyPropertiesUpdate);
	}

	/**
	 * Flattens configured values into one trimmed list. Each element may hold several
	 * comma-separated names. For example, {"q1, q2", "q3"} gives {"q1", "q2", "q3"}. Order and
	 * duplicates are kept, and a null array gives an empty one.
	 */
	protected String[] getFormattedValues(String settedValues[]){
		String result[] = null;
		List<String> resultList = new ArrayList<String>();
		
		if(settedValues!=null){
			// Elements must not be null; split is called on each one.
			for(String settedValue: settedValues){
				// String.split drops trailing empty pieces, so "a,b," gives two names. Empty
				// pieces in the middle are kept, so "a,,b" gives "a", "", "b".
				String[] parsedSettedValues = settedValue.split(",");
				for(String splitSettedValue: parsedSettedValues){
					// Trimming can leave empty names. For example, "a, " gives "a" and "".
					resultList.add(splitSettedValue.trim());
				}
			}
		}

		// Sized to the list so toArray fills this array and returns it. A zero-size list yields an
		// empty array, never null.
		result = new String[resultList.size()];
		resultList.toArray(result);
		return result;
	}

	/**
	 * Atribui valor padrão ao parametro de metodos da action.
	 */
	@Override
	public String getParameter(){
		// When the mapping configures no parameter, the name "acao" is used, so this never returns
		// null. A configured value, even an empty one, is returned unchanged.
		String param = super.getParameter();
		if(param==null){
			param = "acao";
		}
		return param;
	}

	/**
	 * @return retorna serviceRetrieveListsPrepareSearchMerge.
	 */
	public String getServiceRetrieveListsPrepareSearchMerge() {
		return serviceRetrieveListsPrepareSearchMerge;
	}

	/**
	 * Define serviceRetrieveListsPrepareSearchMerge.
	 * @param serviceRetrieveListsPrepareSearchMerge Atribui ao atributo serviceRetrieveListsPrepareSearchMerge.
	 */
	public void setServiceRetrieveListsPrepareSearchMerge(
			String serviceRetrieveListsPrepareSearchMerge) {
		this.serviceRetrieveListsPrepareSearchMerge = serviceRetrieveListsPrepareSearchMerge;
	}

	/**
	 * @return retorna serviceRetrieveListsPrepareSearchUnion.
	 */
	public String getServiceRetrieveListsPrepareSearchUnion() {
		return serviceRetrieveListsPrepareSearchUnion;
	}

	/**
	 * Define serviceRetrieveListsPrepareSearchUnion.
	 * @param serviceRetrieveListsPrepareSearchUnion Atribui ao atributo serviceRetrieveListsPrepareSearchUnion.
	 */
	public void setServiceRetrieveListsPrepareSearchUnion(
			String serviceRetrieveListsPrepareSearchUnion) {
		this.serviceRetrieveListsPrepareSearchUnion = serviceRetrieveListsPrepareSearchUnion;
	}

	/**
	 * getServiceSearchAttributeName. 
	 * @return serviceSearchAttributeName
	 */
	public String getServiceSearchAttributeName() {
		return serviceSearchAttributeName;
	}

	/**
	 * Define serviceSearchAttributeName
	 * @param serviceSearchAttributeName Atribui ao atributo serviceSearchAttributeName.
	 */
	public void setServiceSearchAttributeName(String serviceSearchAttributeName) {
		this.serviceSearchAttributeName = serviceSearchAttributeName;
	}

	/**
	 * getDoCountSearch. 
	 * @return doCountSearch
	 */
	public String getDoCountSearch() {
		return doCountSearch;
	}

	/**
	 * Define doCountSearch
	 * @param doCountSearch Atribui ao atributo doCountSearch.
	 */
	public void setDoCountSearch(String doCountSearch) {
		this.doCountSearch = doCountSearch;
	}

	/**
	 * getRedirectNoResult. 
	 * @return redirectNoResult
	 */
	public String getRedirectNoResult() {
		return redirectNoResult;
	}

	/**
	 * Define redirectNoResult
	 * @param redirectNoResult Atribui ao atributo redirectNoResult.
	 */
	public void setRedirectNoResult(String redirectNoResult) {
		this.redirectNoResult = redirectNoResult;
	}

	/**
	 * getReCountSearch. 
	 * @return reCountSearch
	 */
	public String getReCountSearch() {
		return reCountSearch;
	}

	/**
	 * Define reCountSearch
	 * @param reCountSearch Atribui ao atributo reCountSearch.
	 */
	public void setReCountSearch(String reCountSearch) {
		this.reCountSearch = reCountSearch;
	}
	
	public String getMemoryPaginator() {
		return memoryPaginator;
	}
	public void setMemoryPaginator(String memoryPaginator) {
		this.memoryPaginator = memoryPaginator;
	}
}
