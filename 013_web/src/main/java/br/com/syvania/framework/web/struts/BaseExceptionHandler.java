/*
 * Turns business exceptions thrown by Struts actions into error messages and sends the user to an
 * error page, reloading form data and option lists so the page can be shown again. Any other
 * exception goes to the default Struts handler. `execute` calls `retrieveErrors` first, which sets
 * `recuperarDados`. That flag then chooses between `restoreDatas` (which loads lists through
 * `retrieveLists`) and `findAvailableDB` (which sets `avalibleOneDB`). Both flags are instance
 * fields that `execute` reads right after these calls set them, so this order of calls must be
 * kept.
 */
package br.com.syvania.framework.web.struts;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.service.delegate.DelegateMethod;
import br.com.syvania.framework.util.bean.NetBeanUtils;
import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.exception.BaseBusinessResourcesException;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.resources.MessageResourceTranslator;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;
import org.apache.struts.util.MessageResources;
import org.apache.struts.validator.BeanValidatorForm;

public class BaseExceptionHandler extends ExceptionHandler {

   private static final long serialVersionUID = -4084398622863298318L;

   protected static final Log log = LogFactory.getLog(BaseExceptionHandler.class);

   /**
    * Set by `findAvailableDB`: true only when the delegate returns at least one database service.
    * Read only when `recuperarDados` is false.
    */
   private boolean avalibleOneDB                = false;
   /**
    * `retrieveErrors` resets this to true and clears it when an error key matches the constraint
    * key for the current database service. `execute` uses it to choose between restoring form data
    * and checking whether any database is available.
    */
   private boolean recuperarDados          = true;

   /**
    * Reads `ApplicationResources` from a servlet context attribute. If that attribute is absent,
    * the call on `resources` throws a `NullPointerException`.
    */
   protected BaseDelegate getDelegate(HttpServletRequest request) {
      ApplicationResources resources = (ApplicationResources) request.getSession().getServletContext().getAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY);
      return resources.getDelegate();
   }

   /**
    * Returns the user stored under session attribute "net.session.userInfo", or null when it is
    * not set.
    */
   protected static UserInfo getUserInfo(HttpServletRequest request) {
      UserInfo userInfo = null;
      HttpSession session = request.getSession();
      if (session != null) {
         userInfo = (UserInfo) session.getAttribute("net.session.userInfo");
      }
      return userInfo;
   }

   /**
    * Asks "SimpleCadEJB.getAvailableDBServices" about the user's selected services. A null or
    * empty array clears the flag. This needs user info in the session, or `userInfo` dereferences
    * null.
    */
   protected void findAvailableDB(HttpServletRequest request) {
      UserInfo userInfo = getUserInfo(request);
      BaseDelegate delegate = getDelegate(request);
      DelegateMethod method = delegate.getDelegateMethod("SimpleCadEJB.getAvailableDBServices", new Object[] { userInfo.getSelectedDbServices() }, userInfo);
      String[] avaliableDBServices = (String[]) method.execute();
      if (avaliableDBServices != null && avaliableDBServices.length > 0) {
         this.avalibleOneDB = true;
      } else {
         this.avalibleOneDB = false;
      }
   }

   /**
    * Chooses which query names and list service apply to the current `acao`, then loads the lists.
    * Example: for "update" with a prepare-update service configured, that service reloads the
    * bean; otherwise "SimpleCadEJB.find" does. For a null or unknown `acao`, `queryName` stays
    * null and nothing is loaded. `mapping` must be a `BaseActionMapping`.
    */
   private void restoreDatas(ActionMapping mapping, ActionForm form, HttpServletRequest request, String acao) throws Exception {
      Bean webBean = null;
      if (form instanceof BaseBeanValidatorForm) {
         webBean = (Bean) ((BaseBeanValidatorForm) form).getInstance();
      }
      String serviceRecuperarListas = null;
      String[] queryName = null;
      if ("insert".equals(acao)) {
         serviceRecuperarListas = ((BaseActionMapping) mapping).getServiceRetrieveListsPrepareInsert();
         queryName = ((BaseActionMapping) mapping).getQueryNamesPrepareInsert();
      } else if ("update".equals(acao) || "prepareUpdate".equals(acao)) {
         String service = "SimpleCadEJB.find";
         if ("update".equals(acao) && ((BaseActionMapping) mapping).getServicePrepareUpdate() != null) {
            service = ((BaseActionMapping) mapping).getServicePrepareUpdate();
         }

         // Only a bean that is not a `DynamicBean` is reloaded. The service result is merged into
         // `webBean` with `copyPropertiesIfNotExist`.
         if (!(webBean instanceof DynamicBean)) { 
            DelegateMethod method = getDelegate(request).getDelegateMethod(service, new Object[] {(Bean) ((BeanValidatorForm) form).getInstance()}, getUserInfo(request));
            Object retorno = method.execute();
            NetBeanUtils beanUtils = (NetBeanUtils) NetBeanUtils.getInstance();
            beanUtils.copyPropertiesIfNotExist(webBean, retorno);
         }

         queryName = ((BaseActionMapping) mapping).getQueryNamesPrepareUpdate();
         serviceRecuperarListas = ((BaseActionMapping) mapping).getServiceRetrieveListsPrepareUpdate();

      } else if ("search".equals(acao)) {
         queryName = ((BaseActionMapping) mapping).getQueryNamesPrepareSearch();
      } else if ("delete".equals(acao)) {
         queryName = ((BaseActionMapping) mapping).getQueryNamesPrepareUpdate();
      } else if ("prepareSearch".equals(acao)) {
         serviceRecuperarListas = ((BaseActionMapping) mapping).getServiceRetrieveListsPrepareSearch();
         queryName = ((BaseActionMapping) mapping).getQueryNamesPrepareSearch();
      } else if ("prepareInsert".equals(acao)) {
         serviceRecuperarListas = ((BaseActionMapping) mapping).getServiceRetrieveListsPrepareInsert();
         queryName = ((BaseActionMapping) mapping).getQueryNamesPrepareInsert();
      }
      // Lists are loaded only when query names are configured for the acao.
      if (queryName != null) {
         retrieveLists(request, webBean, queryName, serviceRecuperarListas);
      }
   }

   /**
    * Builds the constraint key from the current database service. For service "X" it is
    * "error.constraint.0.X". Each error key becomes one `ActionMessage`, stored under the key as
    * its property. A resources exception translates the key through its own bundle. Otherwise the
    * key is used only if the module's `MessageResources` defines it.
    */
   private ActionErrors retrieveErrors(HttpServletRequest request, BaseBusinessException businessException) {
      this.recuperarDados = true;
      StringBuffer buffer = new StringBuffer();
      buffer.append("error.constraint.");
      buffer.append("0.");
      buffer.append(getUserInfo(request).getCurrentDbService());
      ActionErrors errors = new ActionErrors();
      ArrayList errorKeys = businessException.getErrorKeys();
      for (int i = 0; i < errorKeys.size(); i++) {
         String key = (String) errorKeys.get(i);

         // Any key equal to the constraint key turns data restoration off for this request.
         if (buffer.toString().equals(key)) {
            this.recuperarDados = false;
         }

         ActionMessage error = null;
         if (BaseBusinessResourcesException.class.isAssignableFrom(businessException.getClass())) {
            String bundleName = ((BaseBusinessResourcesException) businessException).getBundlePath();
            Object[] params = ((BaseBusinessResourcesException) businessException).getErrorParameters(key);
            String messageTranslated = MessageResourceTranslator.getString(bundleName, key, params, request.getLocale());
            // When the bundle has no translation, `error` stays null and the fallback below
            // applies.
            if (messageTranslated != null) {
               error = new ActionMessage(messageTranslated, false);
            }
         } else {

            // verificando se o errorKey é referente a um bundle da aplicacao (MessageResources especifico)
            MessageResources messageResources = (MessageResources) request.getAttribute(Globals.MESSAGES_KEY);
            if (messageResources.isPresent(key)) {
               error = new ActionMessage(key, businessException.getErrorParameters(key));
            }
         }
         // Unmapped keys are shown through "error.not.mapping.resources", with the key itself as
         // the parameter. Line breaks become spaces and quotes are removed, so the key renders as
         // plain text. This cleaned key is also the property name used below.
         if (error == null) {
            key = key.replace("\n", " ");
            key = key.replace("\"", "");
            key = key.replace("\'", "");
            error = new ActionMessage("error.not.mapping.resources", key);
         }
         errors.add(key, error);
      }
      return errors;
   }

   /**
    * Returns the `acao` held by the form's wrapped bean, or null when the form is not a
    * `BeanValidatorForm`.
    */
   private String getAcao(ActionForm form) {
      String acao = null;
      Bean webBean = null;
      if (form instanceof BeanValidatorForm) {
         webBean = (Bean) ((BeanValidatorForm) form).getInstance();
         acao = webBean.getAcao();
      }
      return acao;
   }

   /**
    * Only `BaseBusinessException` gets custom handling; all other exceptions go to the Struts
    * default.
    */
   public ActionForward execute(Exception ex, ExceptionConfig config, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException {
      ActionForward forward = null;

      if (ex instanceof BaseBusinessException) {
         String acao = null;
         BaseBusinessException businessException = (BaseBusinessException) ex;
         ActionErrors errors = retrieveErrors(request, businessException);
         acao = getAcao(form);
         // Any failure while restoring data is swallowed, so the error page is still reached,
         // possibly with missing lists.
         if (this.recuperarDados) {
            try {
               restoreDatas(mapping, form, request, acao);
            } catch (Exception e) {
               // falhas ao restaurar os dados sao ignoradas
            }
         } else {
            findAvailableDB(request);
            // When no database service is available, all collected messages are replaced by the
            // single "error.dbs.off".
            if (!this.avalibleOneDB) {
               errors.clear();
               ActionMessage error = new ActionMessage("error.dbs.off");
               errors.add("error.dbs.off", error);
            }
         }
         // `isMessage` decides whether the result is published as messages or as errors.
         if (businessException.isMessage()) {
            request.setAttribute(Globals.MESSAGE_KEY, errors);
         } else {
            request.setAttribute(Globals.ERROR_KEY, errors);
         }
         request.setAttribute(Globals.EXCEPTION_KEY, ex);
         // Looks up a forward named after the action. For example, "update" looks up
         // "error_update"; a null `acao` looks up "error_null".
         forward = mapping.findForward("error_" + acao);
         if (forward == null) {
            if (config.getPath() != null) {
               log.debug("No specific error mapping found, using the default path found in the exception configurations.");
               forward = new ActionForward(config.getPath());
            } else { // no definition: log it
               // Here `forward` stays null and null is returned.
               log.fatal("No exception mapping 'path' configured for the exception type : " + ex.getClass() + " Forwarding to blank page !", ex);
            }
         }
         return forward;
      }
      return super.execute(ex, config, mapping, form, request, response);
   }

   /**
    * An empty or null service falls back to "SimpleCadEJB.search". The resulting collection is
    * stored as a request attribute named `listName`.
    */
   protected void listQuery(HttpServletRequest request, Bean webBean, String queryName, String listName, String service) throws Exception {
      if (service == null || "".equals(service)) {
         service = "SimpleCadEJB.search";
      }
      DelegateMethod method = getDelegate(request).getDelegateMethod(service, new Object[] {queryName, webBean}, getUserInfo(request));
      Collection result = (Collection) method.execute();
      request.setAttribute(listName, result);
   }

   /**
    * One delegate call returns one collection per query, matched by index. Each is stored under
    * its query name, so the result must have at least `queries.length` entries.
    */
   protected void listAllQueries(HttpServletRequest request, Bean webBean, String[] queries) throws Exception {
      if (queries == null || queries.length == 0) {
         return;
      }
      String service = "SimpleCadEJB.searchLists";
      DelegateMethod method = getDelegate(request).getDelegateMethod(service, new Object[] {queries, webBean}, getUserInfo(request));
      Collection[] result = (Collection[]) method.execute();
      for (int i = 0; i < queries.length; i++) {
         request.setAttribute(queries[i], result[i]);
      }
   }

   /**
    * A null service or exactly "SimpleCadEJB.search" uses the single batch call. Any other value
    * runs one call per query, storing each result under the query name. An empty-string service
    * takes the per-query path, where `listQuery` then defaults it to search.
    */
   protected void retrieveLists(HttpServletRequest request, Bean webBean, String[] queries, String service) throws Exception {
      String searchRequest = "SimpleCadEJB." + "search";
      if (StringUtils.equals(searchRequest, service) || service == null) {
         listAllQueries(request, webBean, queries);
      } else {
         for (int i = 0; i < queries.length; i++) {
            listQuery(request, webBean, queries[i], queries[i], service);
         }
      }
   }

}
