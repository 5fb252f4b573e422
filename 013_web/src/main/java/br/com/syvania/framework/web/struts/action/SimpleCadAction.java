/*
 * Serves a family of Struts create, read, update and delete screens from one DispatchAction.
 * execute copies the principal's encrypted password into the session UserInfo, clears stale
 * in-memory paging and lets DispatchAction call the handler named by the request. Each handler
 * unwraps the form into a Bean and reads service names, query names, lazy properties and message
 * keys from the BaseActionMapping, falling back to SimpleCadEJB.* services. It runs those services
 * through the application's delegate with the session UserInfo and publishes results as request
 * attributes named after the queries. Session state shared between requests: the search filter
 * keyed by mapping path, the "memoryPaginator" holder and report images.
 */
package br.com.syvania.framework.web.struts.action;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.core.facade.WebService;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.service.delegate.DelegateMethod;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;
import br.com.syvania.framework.service.report.BaseReportManager;
import br.com.syvania.framework.service.webservice.WebServiceFactory;
import br.com.syvania.framework.util.BaseConstants;
import br.com.syvania.framework.util.bean.NetBeanUtils;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.paging.BasePagedListHolder;
import br.com.syvania.framework.util.paging.PagingList;
import br.com.syvania.framework.util.reflection.ReflectionUtil;
import br.com.syvania.framework.web.ReportServlet;
import br.com.syvania.framework.web.struts.BaseActionMapping;
import br.com.syvania.framework.web.struts.BaseBeanValidatorForm;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;
import org.apache.struts.validator.BeanValidatorForm;

/**
 * Class SimpleCadAction disponibiliza funcionalidades para efetivar o
 * gerenciamento dos DOs do sistema. Sendo assim, esta classe é responsável pela
 * execução das requisições de CRUD dos principais processos do sistema.
 */
public class SimpleCadAction extends DispatchAction implements BaseConstants {
	
	/**
	 * Shared logger; each handler that catches an exception logs the mapping path, type, form
	 * name, user id, session id and remote host before rethrowing.
	 */
	private static final Log log = LogFactory.getLog(SimpleCadAction.class);
	
	/**
	 * Runs before every dispatched handler, so the password copy and paginator cleanup apply to
	 * all actions of this class and its subclasses.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
         HttpServletResponse response) throws Exception {
	   
	   // getSession(false) never creates a session; without one UserInfo is null and the password
	   // copy is skipped entirely.
	   UserInfo userInfo = this.getUserInfo(request.getSession(false));
	   
	   if (userInfo != null) {
	      // The property is copied only when the principal exposes properties and the value is not
	      // blank, so the UserInfo later handed to every delegate call carries it.
	      Properties principalProperties = getPrincipalProperties(request.getUserPrincipal());
	      if (principalProperties != null) {
	         String passwordEncryted = principalProperties.getProperty(SecurityParametersEnum.IDENTIFICATION_PASSWORD.identifier);
	         if (StringUtils.isNotBlank(passwordEncryted)) {
	            userInfo.getProperties().put(SecurityParametersEnum.IDENTIFICATION_PASSWORD.identifier, passwordEncryted);
	         }
	      }	   
	   }
		
		// The action comes from the "acao" parameter; when that is absent or blank, a request
		// attribute with the same name is used instead.
		String acao = (request.getParameter("acao") != null) ? request.getParameter("acao") : null;
		if (StringUtils.isBlank(acao))
			acao = (request.getAttribute("acao") != null) ? (String) request.getAttribute("acao") : null;
		
		// Any other non-blank action discards the session paginator, so the in-memory list
		// survives only across consecutive memoryPaginator requests; a request with no action
		// leaves it in place.
		if (StringUtils.isNotBlank(acao) 
				&& ! acao.equals("memoryPaginator")) {
			if(request.getSession().getAttribute("memoryPaginator") != null)
				request.getSession().removeAttribute("memoryPaginator");
		}	
		// DispatchAction invokes the public method whose name is given by the request parameter
		// configured on the mapping.
		return super.execute(mapping, form, request, response);
	}

	/**
	 * Executes the DELETE bean.
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Handlers cast the mapping to BaseActionMapping because service names, query names,
		// messages and lazy properties come from it; any other mapping type fails with
		// ClassCastException.
		BaseActionMapping baseMapping = (BaseActionMapping) mapping;
		// Fetched before the try block so the catch can log user and session ids; it is null when
		// the request has no session.
		UserInfo userInfo = getUserInfo(request);

		try {
			Bean bean = getWebBean(form);
			String service = baseMapping.getServiceDelete();

			// A null or empty configured service falls back to the default name, and the same rule
			// is used by insert, update and generateReport.
			if (service == null || "".equals(service)) {
				service = "SimpleCadEJB.delete";
			}

			// The delegate receives the service name, the single Bean parameter type, the bean and
			// the UserInfo; the result of execute() is ignored for deletes.
			this.getDelegate().getDelegateMethod(service, new Class[] { Bean.class }, new Object[] { bean },
					userInfo, true, true).execute();

			// A message key configured on the mapping replaces the default key "sucess.delete".
			String newMessage = baseMapping.getSucessDeleteMsg();
			if (StringUtils.isNotBlank(newMessage)) {
				this.addRequestMessage(request, newMessage);
			} else {
				this.addRequestMessage(request, "sucess.delete");
			}

			// fwdSuccess("delete") yields the forward name "success_delete".
			ActionForward forward = mapping.findForward(this.fwdSuccess("delete"));
			if (log.isDebugEnabled()) {
				log.debug("Returning the process of DELETE action with forward name ['" + forward.getName()
						+ "'] and forward path ['" + forward.getPath() + "']");
			}
			return forward;
		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of DELETE action with action path ['" + baseMapping.getPath()
						+ "'] and action type ['" + baseMapping.getType() + "'] and form bean ['"
						+ baseMapping.getName() + "'] " + "requested by user ID ['" + (userInfo != null ? userInfo.getUserId() : null)
						+ "'] and session ID ['" + (userInfo != null ? userInfo.getUserSessionId() : null) + "'] and IP ['"
						+ request.getRemoteHost() + "']", ex);
			}
			// The original exception is rethrown unchanged, so Struts exception handling sees the
			// service's own exception type.
			throw ex;
		}
	}

	/**
	 * Recupera o UserInfo da Session.
	 */
	protected UserInfo getUserInfo(HttpServletRequest request) {
		// Every call stamps the session UserInfo with the db services resolved for this request,
		// so the selection follows the current dbService parameter or tiles definition.
		UserInfo user = this.getUserInfo(request.getSession(false));
		if(user != null){
			user.setSelectedDbServices(getDbServices(request));
		}
		
		return user;
	}

	/**
	 * Recupera o UserInfo da Session.
	 */
	protected UserInfo getUserInfo(HttpSession session) {
		UserInfo user = null;
		if (session != null) {
			// The UserInfo is read from the session key "net.session.userInfo"; a missing
			// attribute also yields null.
			user = (UserInfo) session.getAttribute("net.session.userInfo");
		}
		return user;
	}

	/**
	 * Seta o DbService configurado na requisicao do usuario logado
	 */
	protected void setUpDbService(HttpServletRequest request, ActionForm form) throws Exception {
		String currentDB = request.getParameter("dbService");
		// "ALL" in any letter case and empty values leave the current db service untouched; for
		// "db1;db2" only "db1" becomes current.
		if (currentDB != null && (! "".equals(currentDB))&& (! "ALL".equals(currentDB.toUpperCase()))) {
			String dbService = currentDB.split(";")[0];
			// The same value is written to the UserInfo and to the principal properties under
			// "current.db.service", which expects both a session UserInfo and a principal exposing
			// properties.
			this.getUserInfo(request).setCurrentDbService(dbService);
			this.getPrincipalProperties(request).setProperty("current.db.service", dbService);
		}
	}

	/**
	 * Realiza a paginacao baseada na listagem carregada em memoria.
	 */
	public ActionForward memoryPaginator(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Pages through the list held in memory, so no service call is made on page changes.
		ActionForward forward = mapping.findForward("success_memoryPaginator");

		// A missing or non-numeric selectedPageNumber makes the Integer constructor throw
		// NumberFormatException.
		Integer selectedPage = new Integer(request.getParameter("selectedPageNumber"));

		// Expects the holder stored by executeQuerySearch; execute() keeps it because the action
		// here is memoryPaginator.
		BasePagedListHolder pagedList = (BasePagedListHolder) request.getSession().getAttribute("memoryPaginator");
		pagedList.setSelectedPageNumber(selectedPage);
		// Removing and setting again stores the updated holder through setAttribute instead of
		// only mutating the object already held by the session.
		request.getSession().removeAttribute("memoryPaginator");
		request.getSession().setAttribute("memoryPaginator", pagedList);

		return forward;
	}

	/**
	 * Executes the INSERT bean.
	 */
	public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		BaseActionMapping baseMapping = (BaseActionMapping) mapping;
		UserInfo userInfo = getUserInfo(request);

		try {
			// The bean is the form's own object, so the insert service receives exactly what the
			// form was populated with.
			Bean bean = getWebBean(form);

			// Applied before the call so the chosen db service is current in UserInfo during the
			// insert.
			this.setUpDbService(request, form);

			// Lazy properties named in the mapping are set on the bean before it is handed to the
			// service.
			bean.setLazyProperties(baseMapping.getLazyPropertiesInsert());

			String service = baseMapping.getServiceInsert();

			if (service == null || "".equals(service)) {
				service = "SimpleCadEJB.insert";
			}

			DelegateMethod method = this.getDelegate().getDelegateMethod(service, new Class[] { Bean.class },
					new Object[] { bean }, this.getUserInfo(request), true, true);

			// On a non-null result the form is refilled from it, switched to "update" and its key
			// published as the "primaryKey" attribute, which prepareUpdate reads.
			bean = (Bean) method.execute();
			if (bean != null) {
				bean.setAcao("update");
				this.populateFormBean(getWebBean(form), bean);
				request.setAttribute("primaryKey", bean.getPrimaryKey());
			}

			String newMessage = baseMapping.getSucessInsertMsg();

			if (StringUtils.isNotBlank(newMessage)) {
				this.addRequestMessage(request, newMessage);
			} else {
				this.addRequestMessage(request, "sucess.insert");
			}

			// Forward name is the literal "success_insert"; a null result from the service still
			// reaches it with the success message.
			return mapping.findForward("success_insert");
		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of INSERT action with action path ['" + baseMapping.getPath()
						+ "'] and action type ['" + baseMapping.getType() + "'] and form bean ['"
						+ baseMapping.getName() + "'] " + "requested by user ID ['" + (userInfo != null ? userInfo.getUserId() : null)
						+ "'] and session ID ['" + (userInfo != null ? userInfo.getUserSessionId() : null) + "'] and IP ['"
						+ request.getRemoteHost() + "']", ex);
			}
			throw ex;
		}
	}

	/**
	 * Recupera a chave do filtro na session
	 */
	private String getChaveFiltro(ActionMapping mapping) {
		// One filter per screen: a mapping path "/cadCliente" gives the key
		// "session.paginacao.filtro./cadCliente".
		String chaveFiltro = "session.paginacao.filtro." + mapping.getPath();
		return chaveFiltro;
	}

	/**
	 * Generic method to handle with paginglist
	 */
	@SuppressWarnings("rawtypes")
	private List listPageQuery(HttpServletRequest request, Bean bean, String queryName, String listName,
			String service, Integer pageSize, String doCount, String reCount, ActionMapping mapping) throws Exception {

		// Stores the search filter per mapping, builds a PagingList and calls the paging service;
		// the returned list must be a PagingList since executeQuerySearch casts it.
		String chaveFiltro = this.getChaveFiltro(mapping);

		String cleanFilter = request.getParameter("cleanFilter");
		String keepFilter = request.getParameter("keepFilter");
		String doCountParam = request.getParameter("doCount");
		
		// Only the exact string "true" counts, so "TRUE" or "yes" leave these flags false.
		boolean bCleanFilter = "true".equals(cleanFilter);
		boolean bKeepFilter = "true".equals(keepFilter);
		boolean bDoCount = false;
		boolean bReCount = false;

		// A doCount configured on the mapping wins over the request parameter; Boolean.valueOf
		// ignores case, so "TRUE" gives true and anything else false.
		if (StringUtils.isNotBlank(doCount)) {
			bDoCount = Boolean.valueOf(doCount);
		} else if (StringUtils.isNotBlank(doCountParam)) {
			bDoCount = Boolean.valueOf(doCountParam);
		}

		if (StringUtils.isNotBlank(reCount)) {
			bReCount = Boolean.valueOf(reCount);
		}
		// The stored filter survives only when keepFilter is "true" and cleanFilter is not;
		// keepFilter=true with cleanFilter=true still clears it.
		if (bCleanFilter || !bKeepFilter) {
			request.getSession().removeAttribute(chaveFiltro);
		}

		// Page 1 is the default; a non-numeric pageNumber throws NumberFormatException.
		Integer pageNum = new Integer(1);
		if (request.getParameter("pageNumber") != null) {
			pageNum = new Integer(request.getParameter("pageNumber"));
		}

		request.setAttribute("pageNumber", pageNum);
		request.setAttribute("pageSize", pageSize);

		Long queryCount = null;
		// A total sent back by the page is passed into the PagingList; it stays null when the
		// parameter is absent.
		if (request.getParameter("queryCount") != null) {
			queryCount = new Long(request.getParameter("queryCount"));
		}

		// A surviving filter's properties overwrite the submitted bean so paging keeps the
		// original criteria; acao is saved and restored because the copy would overwrite it.
		if (request.getSession().getAttribute(chaveFiltro) != null) {
			Bean filtro = (Bean) request.getSession().getAttribute(chaveFiltro);
			String acao = bean.getAcao();
			NetBeanUtils.getInstance().copyProperties(bean, filtro);
			bean.setAcao(acao);
		} else {
			// Without a filter the submitted bean object itself is stored, so later pages and
			// backDetail reuse these criteria.
			request.getSession().setAttribute(chaveFiltro, bean);
		}

		if (service == null || "".equals(service)) {
			service = "SimpleCadEJB.searchPaging";
		}

		// The bean, query name, known total, page number, page size and both count flags travel to
		// the service in one PagingList argument.
		PagingList pagingList = new PagingList(bean, queryName, queryCount, pageNum, pageSize, bDoCount, bReCount);

		DelegateMethod method = this.getDelegate().getDelegateMethod(service, new Class[] { PagingList.class },
				new Object[] { pagingList }, this.getUserInfo(request), true, true);

		List list = (List) method.execute();
		// The result is published under listName, which search later reads to decide the forward.
		request.setAttribute(listName, list);

		return list;
	}

	/**
	 * Generic method to load dropdown lists (not cached)
	 */
	public void listQuery(HttpServletRequest request, Bean bean, String queryName, String listName, String service)
			throws Exception {
		// Uncached form: passes cache=false.
		this.listQuery(request, bean, queryName, listName, service, false);
	}

	/**
	 * Generic method to load dropdown lists
	 */
	public void listQuery(HttpServletRequest request, Bean bean, String queryName, String listName, String service,
			boolean cache) throws Exception {

		Collection collection = null;

		if (queryName == null) {
			// A null query name is rejected before any service call.
			throw new BaseFailureException("Name of the query not informed cannot execute the query.");
		}

		// With cache true the default service is "SimpleCadEJB.search", called with the query name
		// and bean only.
		if (cache) {

			if (service == null || "".equals(service)) {
				service = "SimpleCadEJB.search";
			}

			DelegateMethod method = this.getDelegate().getDelegateMethod(service,
					new Class[] { String.class, Bean.class }, new Object[] { queryName, bean }, this.getUserInfo(request),
					true, true);

			collection = (Collection) method.execute();
		} else {
			
			// With cache false the default is "SimpleCadEJB.searchCached", called with an extra
			// Boolean argument carrying the flag, which is false on this path.
			if (service == null || "".equals(service)) {
				service = "SimpleCadEJB.searchCached";
			}

			DelegateMethod method = this.getDelegate().getDelegateMethod(service,
					new Class[] { String.class, Bean.class, Boolean.class }, new Object[] { queryName, bean, cache },
					this.getUserInfo(request), true, true);

			collection = (Collection) method.execute();
		}

		// The result is stored under listName even when it is null.
		request.setAttribute(listName, collection);
	}

	/*
	 * Prepara a tela de inclusao carregando as listas configuradas.
	 */
	public ActionForward prepareInsert(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		BaseActionMapping baseMapping = (BaseActionMapping) mapping;
		UserInfo userInfo = getUserInfo(request);

		try {
			// Marks the bean with acao "insert" before the lists are loaded.
			Bean bean = getWebBean(form, "insert");

			this.setUpDbService(request, form);
			// The form is reset only when resetform is "true", in any letter case.
			this.resetForm(form, mapping, request);

			String[] queryNames = ((BaseActionMapping) mapping).getQueryNamesPrepareInsert();
			String[] queryNamesUnion = ((BaseActionMapping) mapping).getQueryNamesPrepareInsertUnion();
			String[] queryNamesMerge = ((BaseActionMapping) mapping).getQueryNamesPrepareInsertMerge();
			String service = ((BaseActionMapping) mapping).getServiceRetrieveListsPrepareInsert();

			// This overload passes cache=false; with a null service each name runs through
			// listQuery and its "SimpleCadEJB.searchCached" default, for example names
			// ["ufs","cidades"] make two calls and two attributes.
			this.retrieveLists(request, bean, queryNames, queryNamesUnion, queryNamesMerge, service);

			// Query sem cache
			String[] queryNamesWithoutCache = baseMapping.getQueryNamesPrepareInsertWithoutCache();
			// The no-cache names take the same per-name path with no union or merge lists.
			this.retrieveLists(request, bean, queryNamesWithoutCache, null, null, null, false);

			return mapping.findForward("success_prepareInsert");
		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of PREPARE_INSERT action with action path ['"
						+ baseMapping.getPath() + "'] and action type ['" + baseMapping.getType()
						+ "'] and form bean ['" + baseMapping.getName() + "'] " + "requested by user ID ['"
						+ (userInfo != null ? userInfo.getUserId() : null) + "'] and session ID ['" + (userInfo != null ? userInfo.getUserSessionId() : null)
						+ "'] and IP ['" + request.getRemoteHost() + "']", ex);
			}
			throw ex;
		}
	}

	/**
	 * Reseta o formulario caso o parametro resetform = true.
	 */
	private void resetForm(ActionForm form, ActionMapping mapping, HttpServletRequest request) {
		// "TRUE" and "true" both trigger form.reset; any other value or a missing parameter leaves
		// the form as submitted.
		String resetForm = request.getParameter("resetform");
		if ("true".equalsIgnoreCase(resetForm)) {
			form.reset(mapping, request);
		}
	}

	/**
	 * Loads the prepareUpdate query names in one batched "SimpleCadEJB.searchLists" call, ignoring
	 * any configured list service and the union and merge names.
	 */
	protected void retrieveListsForUpdate(HttpServletRequest request, ActionMapping mapping, ActionForm form)
			throws Exception {

		Bean bean = getWebBean(form);
		String[] queryNames = ((BaseActionMapping) mapping).getQueryNamesPrepareUpdate();

		this.listAllQueries(request, bean, queryNames);
	}

	/**
	 * Prepara a tela de alteracao recuperando o bean pela chave primaria.
	 */
	public ActionForward prepareUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		BaseActionMapping baseMapping = (BaseActionMapping) mapping;
		UserInfo userInfo = getUserInfo(request);

		try {
			if (log.isDebugEnabled()) {
				log.debug("Start the processing of 'prepareUpdate' action from following request: "
						+ request.getRequestURL());
			}

			Bean bean = getWebBean(form);

			if (log.isDebugEnabled()) {
				log.debug("Retrieve the primary key attribute existing in request attributes and sets in the bean");
			}

			// insert and search's single-result path set this attribute before forwarding here;
			// without it the bean keeps the key bound from the form.
			if (request.getAttribute("primaryKey") != null) {
				Object pk = request.getAttribute("primaryKey");
				bean.setPrimaryKey((Serializable) pk);
			}

			String service = null;

			this.setUpDbService(request, form);
			// Captured right after setUpDbService so it can be written back once the find and list
			// calls finish.
			String currentDbService = this.getUserInfo(request).getCurrentDbService();

			if (log.isDebugEnabled()) {
				log.debug("Set the Bean lazy properties to initialize");
			}

			bean.setLazyProperties(baseMapping.getLazyPropertiesPrepareUpdate());

			if (log.isDebugEnabled()) {
				log.debug("Process the find service to retrieve the bean data to populate the Struts form");
			}

			// The default "SimpleCadEJB.find" is replaced by any non-null servicePrepareUpdate.
			service = "SimpleCadEJB.find";

			if (((BaseActionMapping) mapping).getServicePrepareUpdate() != null) {
				service = baseMapping.getServicePrepareUpdate();
			}

			DelegateMethod method = this.getDelegate().getDelegateMethod(service, new Class[] { Bean.class },
					new Object[] { bean }, this.getUserInfo(request), true, true);

			// The loaded bean replaces the form bean for the rest of the method, so the lists
			// below are queried with the stored record's values.
			bean = (Bean) method.execute();

			if (log.isDebugEnabled()) {
				log.debug("Populate and configure the form bean with returned bean values");
			}

			bean.setAcao("update");
			// Copies the loaded values into the form's bean so the update page shows them.
			this.populateFormBean(getWebBean(form), bean);

			service = baseMapping.getServiceRetrieveListsPrepareUpdate();

			if (log.isDebugEnabled()) {
				log.debug("Retrieve and executing the 'prepareUpdate' lists to dispose in request attributes");
			}

			String[] queryNames = baseMapping.getQueryNamesPrepareUpdate();
			String[] queryNamesUnion = baseMapping.getQueryNamesPrepareUpdateUnion();
			String[] queryNamesMerge = baseMapping.getQueryNamesPrepareUpdateMerge();

			// Same list loading as prepareInsert, driven by the prepareUpdate names and service.
			this.retrieveLists(request, bean, queryNames, queryNamesUnion, queryNamesMerge, service);

			if (log.isDebugEnabled()) {
				log.debug("Retrieve and executing the 'prepareUpdate' lists without cache to dispose in request attributes");
			}

			String[] queryNamesWithoutCache = baseMapping.getQueryNamesPrepareUpdateWithoutCache();
			this.retrieveLists(request, bean, queryNamesWithoutCache, null, null, null, false);

			// The captured db service is written back to both UserInfo and the principal
			// properties, keeping them in step with this request's choice.
			this.getUserInfo(request).setCurrentDbService(currentDbService);
			this.getPrincipalProperties(request).setProperty("current.db.service", currentDbService);

			if (log.isDebugEnabled()) {
				log.debug("Forwarding the 'prepareUpdate' Action to: success_prepareUpdate");
			}

			return mapping.findForward("success_prepareUpdate");
		} catch (Exception ex) {

			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of PREPARE_UPDATE action with action path ['"
						+ baseMapping.getPath() + "'] and action type ['" + baseMapping.getType()
						+ "'] and form bean ['" + baseMapping.getName() + "'] " + "requested by user ID ['"
						+ (userInfo != null ? userInfo.getUserId() : null) + "'] and session ID ['" + (userInfo != null ? userInfo.getUserSessionId() : null)
						+ "'] and IP ['" + request.getRemoteHost() + "']", ex);
			}
			throw ex;
		}
	}

	/**
	 * Realiza a carga dos atributos do bean em um form bean.
	 */
	public void populateFormBean(Bean form, Bean bean) throws IllegalAccessException, InvocationTargetException {
		// Commons BeanUtils copies each readable property of bean into the matching writable
		// property of form, converting types; the destination comes first.
		BeanUtils.copyProperties(form, bean);
	}

	public ActionForward prepareSearch(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		BaseActionMapping baseMapping = (BaseActionMapping) mapping;
		UserInfo userInfo = getUserInfo(request);

		try {
			// Marks the bean with acao "search".
			Bean bean = getWebBean(form, "search");
			this.setUpDbService(request, form);
			this.resetForm(form, mapping, request);

			String chaveFiltro = this.getChaveFiltro(mapping);
			// The stored filter is dropped so the search that follows starts from the submitted
			// criteria.
			request.getSession().removeAttribute(chaveFiltro);

			if (log.isDebugEnabled()) {
				log.debug("Retrieve and executing the 'prepareSearch' lists with cache to dispose in request attributes");
			}

			String[] queryNames = ((BaseActionMapping) mapping).getQueryNamesPrepareSearch();
			String[] queryNamesUnion = ((BaseActionMapping) mapping).getQueryNamesPrepareSearchUnion();
			String[] queryNamesMerge = ((BaseActionMapping) mapping).getQueryNamesPrepareSearchMerge();
			String service = ((BaseActionMapping) mapping).getServiceRetrieveListsPrepareSearch();

			if (service == null || "".equals(service)) {
				// Defaulting to "SimpleCadEJB.search" makes retrieveLists take its batched path
				// for these names.
				service = "SimpleCadEJB.search";
			}

			this.retrieveLists(request, bean, queryNames, queryNamesUnion, queryNamesMerge, service);

			if (log.isDebugEnabled()) {
				log.debug("Retrieve and executing the 'prepareSearch' lists without cache to dispose in request attributes");
			}

			String[] queryNamesWithoutCache = baseMapping.getQueryNamesPrepareSearchWithoutCache();
			// The no-cache names go through per-name listQuery calls with a null service.
			this.retrieveLists(request, bean, queryNamesWithoutCache, null, null, null, false);

			return mapping.findForward("success_prepareSearch");
		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of PREPARE_SEARCH action with action path ['"
						+ baseMapping.getPath() + "'] and action type ['" + baseMapping.getType()
						+ "'] and form bean ['" + baseMapping.getName() + "'] " + "requested by user ID ['"
						+ (userInfo != null ? userInfo.getUserId() : null) + "'] and session ID ['" + (userInfo != null ? userInfo.getUserSessionId() : null)
						+ "'] and IP ['" + request.getRemoteHost() + "']", ex);
			}
			throw ex;
		}

	}

	/**
	 * Generico para recuperar o Bean (<code>ActionForm</code>) utilizado para
	 * popular objeto que ira interagir com o sistema (<code>service</code>)
	 */
	public static Bean getWebBean(ActionForm form, HttpServletRequest request, ActionMapping mapping,
			String acao) {
		// request and mapping are not used; a BeanValidatorForm wraps the real bean, which
		// getInstance returns, while other forms must themselves implement Bean.
		Bean bean = null;
		if (form instanceof BeanValidatorForm) {
			bean = (Bean) ((BeanValidatorForm) form).getInstance();
		} else {
			bean = (Bean) form;
		}
		// acao is set only when one is given.
		if (acao != null) {
			bean.setAcao(acao);
		}
		return bean;
	}

	/**
	 * Recupera o bean sem informar a acao
	 */
	public Bean getWebBean(ActionForm form) {
		// Passing null leaves the bean's acao as the form submitted it.
		return getWebBean(form, null);
	}

	/**
	 * Recupera o bean informando a acao
	 */
	public Bean getWebBean(ActionForm form, String acao) {
		Bean bean = null;

		// Same unwrapping as the static overload.
		if (form instanceof BeanValidatorForm) {
			bean = (Bean) ((BeanValidatorForm) form).getInstance();
		} else {
			bean = (Bean) form;
		}

		// acao is set only when both it and the bean are non-null.
		if (acao != null && bean != null) {
			bean.setAcao(acao);
		}

		return bean;
	}

	/**
	 * Metodo para recuperar o Bean (<code>ActionForm</code>) , tanto em sistemas
	 * que utilizam o DynamicActionForm como os que nao o utilizam.
	 */
	public static Bean getWebBean(ActionForm form, HttpServletRequest request, ActionMapping mapping) {
		// Sets no acao.
		return getWebBean(form, request, mapping, null);
	}

	/**
	 * Executes the SEARCH bean.
	 */
	public ActionForward search(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		Bean bean = getWebBean(form);
		// Applies a dbService from the request before the query runs.
		setUpDbService(request, form);

		// The query name is also the fallback attribute name when the list is read back below.
		String queryName = ((BaseActionMapping) mapping).getQueryNameSearch();

		// Leaves the result list, or a memory-paged full list, in a request attribute.
		this.executeQuerySearch(bean, mapping, request, response);

		String serviceRetrieveLists = ((BaseActionMapping) mapping).getServiceRetrieveListsMasterDetailSearch();
		String[] queryNames = ((BaseActionMapping) mapping).getQueryNamesMasterDetailSearch();
		String[] queryNamesUnion = ((BaseActionMapping) mapping).getQueryNamesMasterDetailSearchUnion();
		String[] queryNamesMerge = ((BaseActionMapping) mapping).getQueryNamesMasterDetailSearchMerge();

		// Extra master-detail lists load after the main search with the same bean.
		this.retrieveLists(request, bean, queryNames, queryNamesUnion, queryNamesMerge, serviceRetrieveLists);

		// Reads the result using the same naming rule as executeQuerySearch: the configured
		// attribute name when non-empty, else the query name.
		List list = (List) request.getAttribute(StringUtils.defaultIfEmpty(((BaseActionMapping) mapping).getServiceSearchAttributeName(), queryName));
		if (list != null && list.size() == 1) {
			// A single hit reached through backDetail returns to the detail forward instead of
			// opening the record again.
			if ("backDetail".equals(bean.getAcao())) {
				return mapping.findForward("success_backDetail");
			}

			// Recupera o unico valor encontrado e detalha o bean
			Object uniqueResult = list.get(0);

			// A single Bean hit publishes its key for prepareUpdate and forwards to
			// "success_uniqueResult".
			if (uniqueResult instanceof Bean) {
				request.setAttribute("primaryKey", ((Bean) uniqueResult).getPrimaryKey());
				return mapping.findForward("success_uniqueResult");
			} else if (uniqueResult instanceof Object[]) {
				// A single Object[] row uses its first column as the key; single results of other
				// types fall through to "success_search".
				request.setAttribute("primaryKey", (Serializable) (((Object[]) uniqueResult)[0]));
				return mapping.findForward("success_uniqueResult");
			}
		} else if (list != null && list.size() == 0) {

			// An empty result adds the configured message, or "sucess.noResult", to the request
			// messages.
			String newMessage = ((BaseActionMapping) mapping).getSucessNoResultMsg();
			if (StringUtils.isNotBlank(newMessage)) {
				this.addRequestMessage(request, newMessage);
			} else {
				this.addRequestMessage(request, "sucess.noResult");
			}

			String redirectNoResult = ((BaseActionMapping) mapping).getRedirectNoResult();
			// A blank redirectNoResult or "true" forwards to prepareSearch; any other value, for
			// example "false", shows "success_search" with the empty list.
			if (! StringUtils.isNotBlank(redirectNoResult)) {
				this.dispatcherNoResult(request, response);
				// Returning null tells Struts the response has already been handled by the
				// forward.
				return null;
			} else if (! Boolean.valueOf(redirectNoResult)) {
				return mapping.findForward("success_search");				
			} else {
				this.dispatcherNoResult(request, response);
				return null;
			}
		}

		return mapping.findForward("success_search");
	}

	/**
	 * Executes a search query. Retrieve the queryName and executes the query
	 * to display the result for the user.
	 */
	@SuppressWarnings("rawtypes")
	private void executeQuerySearch(Bean bean, ActionMapping mapping, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		PagingList pagingList = null;
		// A page size on the mapping turns on paging.
		Integer pageSize = ((BaseActionMapping) mapping).getPageSize();

		String service = ((BaseActionMapping) mapping).getServiceSearch();
		String queryName = ((BaseActionMapping) mapping).getQueryNameSearch();
		String doCount = ((BaseActionMapping) mapping).getDoCountSearch();
		String reCount = ((BaseActionMapping) mapping).getReCountSearch();
		String memoryPaginator = ((BaseActionMapping) mapping).getMemoryPaginator();
		String listName = ((BaseActionMapping) mapping).getServiceSearchAttributeName();

		// The result attribute defaults to the query name when no attribute name is configured.
		if (StringUtils.isEmpty(listName)) {
			listName = queryName;
		}

		// The condition reduces to queryName or service being set; with neither, nothing runs and
		// search finds no list.
		if (queryName != null || (queryName == null && service != null)) {
			if (pageSize != null) {

				// In-memory paging needs the exact string "true" in the mapping.
				if (StringUtils.isNotBlank(memoryPaginator) && "true".equals(memoryPaginator)) {

					// The whole result is loaded once through uncached listQuery and later pages
					// are cut from it.
					this.listQuery(request, bean, queryName, listName, service);
					List list = (List) request.getAttribute(listName);

					// A new holder replaces any old one; a null result leaves no holder stored.
					if (list != null) {
						if(request.getSession().getAttribute("memoryPaginator") != null)
							request.getSession().removeAttribute("memoryPaginator");
						BasePagedListHolder listHolder = new BasePagedListHolder(list);
						listHolder.setPageSize(pageSize);
						request.getSession().setAttribute("memoryPaginator", listHolder);
					}

				} else {
					// Database paging path; the page number, size and filter handling happen in
					// listPageQuery.
					pagingList = (PagingList) this.listPageQuery(request, bean, queryName, listName, service,
							pageSize, doCount, reCount, mapping);
				}
			} else if (pageSize == null && queryName == null && service != null) {
				// No page size, no query name but a service is rejected with
				// UnsupportedOperationException.
				throw new UnsupportedOperationException(
						"Not implementated executuion of the action search that does not inform the page size and query name.");
			} else {
				// No page size with a query name loads the full list unpaged.
				this.listQuery(request, bean, queryName, listName, service);
			}
		}
	}

	/**
	 * Realiza uma nova requisicao com o parametro de acao prepareSearch
	 */
	private void dispatcherNoResult(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// For servlet path "/cadCliente.do" the target is "/cadCliente.do?acao=prepareSearch"; the
		// forward keeps the same request, so messages saved earlier stay visible.
		StringBuffer url = new StringBuffer(request.getServletPath());
		url.append("?").append("acao").append("=").append("prepareSearch");
		request.getRequestDispatcher(url.toString()).forward(request, response);
	}

	/**
	 * Recupera os dbServices informados na requisicao, na definicao tiles ou
	 * no UserInfo da sessao.
	 */
	protected String[] getDbServices(HttpServletRequest request) {
		// Resolution order: the dbService parameter, then the "dbServices" attribute of the
		// mapping's tiles definition, then the session UserInfo's current selection.
		String db = request.getParameter("dbService");
		if(db == null) {
			// Struts stores the current mapping under this request attribute, and it must be a
			// BaseActionMapping.
			BaseActionMapping mapping = (BaseActionMapping)request.getAttribute("org.apache.struts.action.mapping.instance");
			String definition = mapping.getTilesDefinitionUC();
			if(definition != null) {
				try {
					ComponentDefinition component = TilesUtil.getDefinition(definition, request, 
															request.getSession().getServletContext());
					db = (String) component.getAttribute("dbServices");					
				} catch (Exception e) {
					// Any tiles lookup failure is wrapped in BaseFailureException.
					throw new BaseFailureException("Error loading the tiles defintions.",e);
				}
			}
		}
		
		// "ALL" in any letter case expands to the array registered as
		// "net.persistencia.dbServices" in the web context; a null or empty array raises a
		// business error.
		if ("ALL".equalsIgnoreCase(db)) {
			String[] allDbs = (String[]) getWebContext().lookup("net.persistencia.dbServices");
			if (allDbs != null && allDbs.length > 0) {
				return allDbs;
			} else {
				throw new BaseBusinessException("error.application.list.dbServices.null", new Object[0]);
			}
		} else if (db == null || "".equals(db)) {
			// No value from request or tiles keeps the selection already on the session UserInfo.
			return getUserInfo(request.getSession()).getSelectedDbServices();
		} else {
			// "db1;db2" yields ["db1","db2"].
			return db.split(";");
		}
	}

	/**
	 * recupera o {@link ApplicationResources}.
	 */
	protected ApplicationResources getApplicationResources() {
		// ApplicationResources is stored as a servlet context attribute and supplies the layers
		// and the delegate.
		return (ApplicationResources) this.getServlet().getServletContext()
				.getAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY);
	}
	/**
	 * Retorna o {@link Context} de web.
	 */
	protected Context getWebContext() {
		// The context of the layer registered as "web" is used for db service lookups and service
		// creation.
		ApplicationLayer layer = this.getApplicationResources().getLayers().get(
				"web");
		return layer.getContextInstance();
	}

	/**
	 * Captura o delegate da camada de servico.
	 */
	protected BaseDelegate getDelegate() {
		// Every delegate call in this class goes through this one delegate.
		return this.getApplicationResources().getDelegate();
	}

	/**
	 * Executes the UPDATE bean
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		BaseActionMapping baseMapping = (BaseActionMapping) mapping;
		UserInfo userInfo = getUserInfo(request);

		try {
			// No setUpDbService here, so the update uses the db service already current in
			// UserInfo.
			Bean bean = getWebBean(form);

			String service = baseMapping.getServiceUpdate();
			if (service == null || "".equals(service)) {
				service = "SimpleCadEJB.update";
			}

			// Lazy properties for the update come from the mapping.
			bean.setLazyProperties(baseMapping.getLazyPropertiesUpdate());

			DelegateMethod method = this.getDelegate().getDelegateMethod(service, new Class[] { Bean.class },
					new Object[] { bean }, this.getUserInfo(request), true, true);

			// A non-null result is copied back into the form so the page shows the saved values.
			bean = (Bean) method.execute();
			if (bean != null) {
				this.populateFormBean(getWebBean(form), bean);
			}

			String newMessage = baseMapping.getSucessUpdateMsg();
			if (StringUtils.isNotBlank(newMessage)) {
				this.addRequestMessage(request, newMessage);
			} else {
				this.addRequestMessage(request, "sucess.update");
			}
			
			return mapping.findForward("success_update");
		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of UPDATE action with action path ['" + baseMapping.getPath()
						+ "'] and action type ['" + baseMapping.getType() + "'] and form bean ['"
						+ baseMapping.getName() + "'] " + "requested by user ID ['" + (userInfo != null ? userInfo.getUserId() : null)
						+ "'] and session ID ['" + (userInfo != null ? userInfo.getUserSessionId() : null) + "'] and IP ['"
						+ request.getRemoteHost() + "']", ex);
			}
			throw ex;
		}
	}

	/**
	 * Encerra a sessao do usuario e encaminha para a tela inicial.
	 */
	public ActionForward welcome(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		BaseActionMapping baseMapping = (BaseActionMapping) mapping;
		UserInfo userInfo = getUserInfo(request);

		try {
			HttpSession session = request.getSession();
			// Every attribute is removed one by one before the session is invalidated.
			Enumeration names = session.getAttributeNames();
			while (names.hasMoreElements()) {
				session.removeAttribute((String)names.nextElement());
			}
			// Timeout of one second on the same session before invalidate.
			request.getSession().setMaxInactiveInterval(1);
			session.invalidate();

			// These headers ask the browser and proxies not to store or reuse the page after
			// logout.
			response.setHeader("Cache-Control", "no-store");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);

			return mapping.findForward("success_welcome");
		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of WELCOME action with action path ['" + baseMapping.getPath()
						+ "'] and action type ['" + baseMapping.getType() + "'] and form bean ['"
						+ baseMapping.getName() + "'] " + "requested by user ID ['" + (userInfo != null ? userInfo.getUserId() : null)
						+ "'] and session ID ['" + (userInfo != null ? userInfo.getUserSessionId() : null) + "'] and IP ['"
						+ request.getRemoteHost() + "']", ex);
			}
			throw ex;
		}

	}

	/**
	 * Shortcut with no message arguments.
	 */
	protected void addRequestMessage(HttpServletRequest request, String message) {
		this.addRequestMessage(request, message, null);
	}

	/**
	 * Shortcut with no message arguments.
	 */
	protected void addRequestMessageError(HttpServletRequest request, String message) {
		this.addRequestMessageError(request, message, null);
	}

	protected void addRequestMessage(HttpServletRequest request, String message, Object[] parameters) {
		// getMessages returns the messages already in the request or an empty set, so successive
		// calls add up instead of replacing each other.
		ActionMessages msg = super.getMessages(request);

		if (parameters != null) {
			msg.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message, parameters));
		} else {
			msg.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message));
		}
		this.saveMessages(request, msg);
	}

	protected void addRequestMessageError(HttpServletRequest request, String message, Object[] parameters) {
		// Same as addRequestMessage but stored as errors, still under the global key.
		ActionMessages msg = super.getErrors(request);

		if (parameters != null) {
			msg.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message, parameters));
		} else {
			msg.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message));
		}
		this.saveErrors(request, msg);
	}

	/**
	 * Popula o bean de associacao enviado pela classe de UC utilizando sobrecarga
	 * do metodo.
	 */
	protected ArrayList populateAssociations(String[] lsSelecionados, String classe) {
		// Builds one bean of the named class per selected id, in input order; ["3","7"] gives two
		// beans with primary keys 3L and 7L.
		ArrayList<Bean> lsBeans = new ArrayList<Bean>();

		for (int i = 0; i < lsSelecionados.length; i++) {
			Bean bean;
			try {
				bean = (Bean) ReflectionUtil.newInstance(classe);
				bean.setPrimaryKey(new Long(lsSelecionados[i]));

				lsBeans.add(bean);
			} catch (Exception e) {
				// A class that cannot be created or an id that is not a number aborts the whole
				// list with BaseFailureException.
				throw new BaseFailureException(e);
			}
		}

		return lsBeans;
	}

	/**
	 * Recupera o filtro guardado na sessao, e realiza novamente a busca de registros
	 * recuperando o resultado da pesquisa.
	 */
	public ActionForward backDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// With a stored filter the search runs again; unless the request carries keepFilter=true,
		// listPageQuery drops that filter and the form's current values are searched.
		String chaveFiltro = this.getChaveFiltro(mapping);
		if (request.getSession().getAttribute(chaveFiltro) != null) {
			return search(mapping, form, request, response);
		}
		return mapping.findForward("success_backDetail");
	}

	/**
	 * Realiza a pesquisa de todos os <code>queryNames</code> na base de dados,
	 * fazendo a conversao dos mesmos para uma <code>Collection</code> e
	 * carregando a requisicao para uso nas listas.
	 */
	protected void retrieveLists(HttpServletRequest request, Bean bean, String[] queryNames, String[] queryNamesUnion,
			String[] queryNamesMerge, String service) throws Exception {
		// Always passes cache=false.
		this.retrieveLists(request, bean, queryNames, queryNamesUnion, queryNamesMerge, service, false);
	}

	protected void retrieveLists(HttpServletRequest request, Bean bean, String[] queryNames, String[] queryNamesUnion,
			String[] queryNamesMerge, String service, boolean cache) throws Exception {

		// The default service name is "SimpleCadEJB.search".
		String defaultService = "SimpleCadEJB.".concat("search");

		// The default service, or a null service with cache true, loads all names in one
		// "SimpleCadEJB.searchLists" call; otherwise each name gets its own listQuery call and the
		// loop expects a non-null array.
		if (StringUtils.equals(defaultService, service) || (service == null && cache)) {
			this.listAllQueries(request, bean, queryNames);
		} else {
			for (int i = 0; i < queryNames.length; i++) {
				this.listQuery(request, bean, queryNames[i], queryNames[i], service, cache);
			}
		}

		// Union and merge lists are always attempted; both return at once for null or empty name
		// arrays.
		this.listAllQueriesUnion(request, bean, queryNamesUnion);
		this.listAllQueriesMerge(request, bean, queryNamesMerge);
	}

	/**
	 * Realiza a pesquisa das querys passadas por parametro mesclando em um unico resultado.
	 */
	private void listAllQueriesMerge(HttpServletRequest request, Bean bean, String[] queryNamesMerge)
			throws Exception {

		// Nothing to do for null or empty names.
		if (queryNamesMerge == null || queryNamesMerge.length == 0) {
			return;
		}

		// Merge lists use the same "SimpleCadEJB.searchLists" service as listAllQueries.
		String service = "SimpleCadEJB.".concat("searchLists");

		DelegateMethod method = this.getDelegate().getDelegateMethod(service,
				new Class[] { String[].class, Bean.class }, new Object[] { queryNamesMerge, bean },
				this.getUserInfo(request), true, true);

		Collection[] collections = (Collection[]) method.execute();

		// Results are matched to names by position, so collections[i] belongs to
		// queryNamesMerge[i] and the service must return at least as many collections as names.
		for (int i = 0; i < queryNamesMerge.length; i++) {
			request.setAttribute(queryNamesMerge[i], collections[i]);
		}
	}

	/**
	 * Realiza a pesquisa das querys passadas por parametro unindo os resultados
	 * em mesmas listas.
	 */
	@SuppressWarnings("rawtypes")
	private void listAllQueriesUnion(HttpServletRequest request, Bean bean, String[] queryNamesUnion)
			throws Exception {

		// Nothing to do for null or empty names.
		if (queryNamesUnion == null || queryNamesUnion.length == 0) {
			return;
		}

		String service = "SimpleCadEJB.searchUnionLists";

		DelegateMethod method = this.getDelegate().getDelegateMethod(service,
				new Class[] { String[].class, Bean.class }, new Object[] { queryNamesUnion, bean },
				this.getUserInfo(request), true, true);

		final Collection[] collections = (Collection[]) method.execute();

		// Results are matched to names by position, as in the merge lists.
		for (int i = 0; i < queryNamesUnion.length; i++) {
			request.setAttribute(queryNamesUnion[i], collections[i]);
		}
	}

	/**
	 * Realiza a pesquisa de todos os <code>queryNames</code> na base de dados,
	 * fazendo a conversao dos mesmos para uma <code>Collection</code> e
	 * carregando a requisicao para uso nas listas.
	 */
	@SuppressWarnings("rawtypes")
	private void listAllQueries(HttpServletRequest request, Bean bean, String[] queryNames) throws Exception {

		// Nothing to do for null or empty names.
		if (queryNames == null || queryNames.length == 0) {
			return;
		}

		String service = "SimpleCadEJB.searchLists";

		DelegateMethod method = this.getDelegate().getDelegateMethod(service,
				new Class[] { String[].class, Bean.class }, new Object[] { queryNames, bean },
				this.getUserInfo(request), true, true);

		// One service call returns one collection per query name.
		final Collection[] collections = (Collection[]) method.execute();

		// Each collection is published under its own query name for the page's dropdowns.
		for (int i = 0; i < queryNames.length; i++) {
			request.setAttribute(queryNames[i], collections[i]);
		}
	}

	/**
	 * Builds a report from the form values through a service and forwards it to the report servlet
	 * instead of a Struts forward.
	 */
	public ActionForward generateReport(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		BaseActionMapping baseMapping = (BaseActionMapping) mapping;
		UserInfo userInfo = getUserInfo(request);

		try {
			this.setUpDbService(request, form);

			String service = baseMapping.getServiceGenerateReport();
			if (service == null || "".equals(service)) {
				service = "SimpleCadEJB.generateReport";
			}

			String reportName = baseMapping.getReportName();

			BaseReportManager reportManager = BaseReportManager.getInstance();
			// The report object is fetched by the configured name and handed to the service as is.
			Object report = reportManager.getReport(reportName);

			String reportQuery = baseMapping.getReportQueryName();
			String[] reportFields = baseMapping.getReportFields();

			// The form must be a BaseBeanValidatorForm holding a DynamicBean, or the cast fails.
			DynamicBean values = (DynamicBean) ((BaseBeanValidatorForm) form).getInstance();

			// Context "/app" and path "/cadCliente" give
			// "/app/cadCliente.do?acao=loadImage&image=", ending in "image=" so an image key can
			// follow; loadImage serves that key.
			String imageURI = request.getContextPath() + mapping.getPath() + ".do?" + "acao" + "=" + "loadImage"
					+ "&" + "image" + "=";
			values.put("imageURI", imageURI);

			// The output content type is read from the form values.
			String contentType = (String) values.get("contentType");
			DelegateMethod method = this.getDelegate().getDelegateMethod(service,
					new Class[] { Object.class, DynamicBean.class, String.class, String[].class }, new Object[] {
							report, values, reportQuery, reportFields }, this.getUserInfo(request), true, true);

			// The service returns a map whose "report", "reportName" and "images" entries
			// processResponseReport reads.
			Map reportData = (Map) method.execute();

			this.processResponseReport(response, request, reportData, contentType);
			// Null because the response is produced by the report servlet forward.
			return null;
		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of GENERATE_REPORT action with action path ['"
						+ baseMapping.getPath() + "'] and action type ['" + baseMapping.getType()
						+ "'] and form bean ['" + baseMapping.getName() + "'] " + "requested by user ID ['"
						+ (userInfo != null ? userInfo.getUserId() : null) + "'] and session ID ['" + (userInfo != null ? userInfo.getUserSessionId() : null)
						+ "'] and IP ['" + request.getRemoteHost() + "']", ex);
			}
			throw ex;
		}

	}

	/**
	 * Processa o resultado da geracao do relatorio.
	 */
	@SuppressWarnings("rawtypes")
	protected void processResponseReport(HttpServletResponse response, HttpServletRequest request, Map reportData,
			String contentType) {

		// A null map leaves the request untouched and nothing is forwarded.
		if (reportData != null) {
			request.setAttribute(ReportServlet.REQUEST_ATTRIBUTE_REPORT_DATA, reportData.get("report"));
			request.setAttribute(ReportServlet.REQUEST_ATTRIBUTE_REPORT_CONTENT_TYPE, contentType);

			String reportName = (String) reportData.get("reportName");
			if (reportName != null) {
				request.setAttribute(ReportServlet.REQUEST_ATTRIBUTE_REPORT_FILENAME, reportName);
			}
			// Always marks the report for inline delivery.
			request.setAttribute(ReportServlet.REQUEST_ATTRIBUTE_REPORT_TYPE, ReportServlet.ReportType.INLINE);

			// Images go to the session because loadImage serves them on later requests.
			if (reportData.containsKey("images")) {
				Map images = (Map) reportData.get("images");
				request.getSession().setAttribute("images", images);
			}

			try {
				// The report servlet path comes from the context init parameter
				// "urlReportServlet"; a blank value raises BaseFailureException.
				String reportServletURL = request.getSession(false).getServletContext().getInitParameter(
						"urlReportServlet");
				if (StringUtils.isBlank(reportServletURL)) {
					throw new BaseFailureException(
							"No URL mapped for the report servlet, check the context parameter : urlReportServlet");
				} else {
					request.getRequestDispatcher(reportServletURL).forward(request, response);
				}
			} catch (ServletException e) {
				// Servlet and I/O failures of the forward are wrapped in BaseFailureException.
				throw new BaseFailureException("Error forwarding the report to the ReportServlet.", e);
			} catch (IOException e) {
				throw new BaseFailureException("Error forwarding the report to the ReportServlet.", e);
			}
		}
	}

	/**
	 * Writes one report image stored by processResponseReport and returns null because the body is
	 * written directly.
	 */
	@SuppressWarnings("rawtypes")
	public ActionForward loadImage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseActionMapping baseMapping = (BaseActionMapping) mapping;
		UserInfo userInfo = getUserInfo(request);

		try {
			Map images = (Map) request.getSession().getAttribute("images");
			if (images != null) {
				String image = request.getParameter("image");

				// remove() makes each image available once; a second request for the same key
				// finds nothing and gets an empty body.
				byte[] data = (byte[]) images.remove(image);

				OutputStream out = response.getOutputStream();
				if (data != null) {
					out.write(data);
				}
				// The stream is flushed and closed even when no data was found.
				out.flush();
				out.close();
			}
			return null;
		} catch (IOException e) {
			if (log.isErrorEnabled()) {
				log.error("Error occurried in processing of LOAD_IMAGE action with action path ['"
						+ baseMapping.getPath() + "'] and action type ['" + baseMapping.getType()
						+ "'] and form bean ['" + baseMapping.getName() + "'] " + "requested by user ID ['"
						+ (userInfo != null ? userInfo.getUserId() : null) + "'] and session ID ['" + (userInfo != null ? userInfo.getUserSessionId() : null)
						+ "'] and IP ['" + request.getRemoteHost() + "']", e);
			}

			// I/O failures are logged with request context and rethrown wrapped in
			// BaseFailureException.
			throw new BaseFailureException(e);
		}
	}

	/**
	 * Gera a chave para o sucesso baseado no valor informado por parametro.
	 */
	protected String fwdSuccess(String value) {
		// "delete" gives "success_delete".
		return "success_".concat(value);
	}

	/**
	 * Gera a chave para erro baseado no valor informado por parametro.
	 */
	protected String fwdError(String value) {
		// "delete" gives "error_delete".
		return "error_".concat(value);
	}

	/**
	 * Realiza a recuperacao do servico
	 */
	protected <S extends Service> S getService(Class<S> serviceInterface, HttpServletRequest request) {
		// Uses the filter and a transactional service, wrapping any failure in
		// BaseFailureException.
		try {
			return getService(serviceInterface, getUserInfo(request), Boolean.TRUE.booleanValue(),
					Boolean.TRUE.booleanValue());
		} catch (Exception e) {
			throw new BaseFailureException(e);
		}
	}

	/**
	 * Realiza a recuperacao do servico recebendo parametro para indicar se o servico
	 * deve ser transacional ou nao.
	 */
	@SuppressWarnings("unchecked")
	protected <S extends Service> S getService(Class<S> serviceInterface, HttpServletRequest request,
			boolean transational) {
		try {
			// Uses the filter, with transactionality chosen by the caller; failures are wrapped
			// the same way.
			return getService(serviceInterface, getUserInfo(request), Boolean.TRUE.booleanValue(), transational);
		} catch (Exception e) {
			throw new BaseFailureException(e);
		}
	}

	/**
	 * Popula e retorna o service utilizando a fabrica de servicos.
	 */
	protected <S extends Service> S getService(Class<S> serviceInterface, UserInfo userInfo, boolean useFilter,
			boolean transational) {
		// ServiceFactory builds the service for the WEB source layer with the UserInfo and web
		// context.
		return ServiceFactory.getService(serviceInterface, SourceLayerEnum.WEB, userInfo, this
				.getWebContext(), useFilter, transational);
	}

	protected Properties getPrincipalProperties(HttpServletRequest request) {
		// Reads properties from the request's principal.
		return this.getPrincipalProperties(request.getUserPrincipal());
	}

	protected Properties getPrincipalProperties(Principal principal) {
		Properties result;
		try {
			// Calls getProperties on the principal by reflection, so any principal class offering
			// that method works.
			result = (Properties) ReflectionUtil.invokeMethod("getProperties", new Class[0], new Object[0], principal,
					principal.getClass());
		} catch (Exception e) {
			// A principal without getProperties, a null principal or a failing call all yield null
			// instead of an exception.
			result = null;
		}
		return result;
	}

	protected <S extends WebService> S getService_2(Class<? extends S> serviceInterface, HttpServletRequest request) {
		// Builds a web service from the request's UserInfo and principal.
		return (S) WebServiceFactory.getService(serviceInterface, this.getUserInfo(request), request.getUserPrincipal());
	}

	protected <S extends WebService> S getService(Class<? extends S> serviceInterface, HttpServletRequest request,
			String applicationContextXML) {
		// Builds a web service from the principal and the given application context XML.
		return (S) WebServiceFactory.getService(serviceInterface, request.getUserPrincipal(), applicationContextXML);
	}

	protected <S extends WebService> S getWebService(Class<S> serviceInterface, HttpServletRequest request,
			String userIdentifier) {
		// Passes a null application context XML along with the user identifier.
		return WebServiceFactory.getService(serviceInterface, request.getUserPrincipal(), null, userIdentifier);
	}

	protected <S extends WebService> S getWebService(Class<S> serviceInterface, HttpServletRequest request,
			String userIdentifier, String applicationContextXML) {
		// Same as the previous overload, with an explicit application context XML.
		return WebServiceFactory.getService(serviceInterface, request.getUserPrincipal(), applicationContextXML,
				userIdentifier);
	}

}
