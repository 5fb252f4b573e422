/*
 * Base for DWR-exposed classes: it runs named back-end services for browser calls and turns their
 * results into collections or dropdown items. Client Parameter lists become parallel type and
 * value arrays, and delegate runs them through a DelegateMethod from the ApplicationResources
 * delegate. dropdownList runs either a named service or, when none is given, the generic search,
 * then maps each row to a SelectItem. Before each call, a given database service name or list is
 * written into the session's UserInfo, and the single name also into the principal's properties,
 * so it stays set for later calls in that session. Most methods read state through DWR's
 * WebContext, so they need a DWR call in progress and an existing session.
 */
package br.com.syvania.framework.web;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.facade.WebService;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.service.delegate.DelegateMethod;
import br.com.syvania.framework.service.webservice.WebServiceFactory;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.reflection.ReflectionUtil;
import br.com.syvania.framework.web.dwr.Parameter;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.directwebremoting.WebContextFactory;

public class BaseDWR {
    
    private static final Log log = LogFactory.getLog(BaseDWR.class);

    /**
     * Reads the ApplicationResources that BaseServletListener stores in the servlet context at
     * startup. getSession(false) never creates a session, so one must already exist.
     */
    public final BaseDelegate getDelegate() {
        ApplicationResources appResources = (ApplicationResources) WebContextFactory.get().getSession(false).getServletContext().getAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY);
        return appResources.getDelegate();
    }
    
    /**
     * Reads the same "net.session.userInfo" key that ExpiredSessionFilter checks; returns null
     * when the attribute is absent.
     */
    public final UserInfo getUserInfo() {
        return (UserInfo) WebContextFactory.get().getSession(false).getAttribute("net.session.userInfo");
    }

    /**
     * Principal declares no getProperties method, so it is called by reflection on the runtime
     * class. Any failure, including a principal type without that method, yields null instead of
     * an exception.
     */
    @SuppressWarnings("unchecked")
    private final Properties getPrincipalProperties() {
        Principal principal = WebContextFactory.get().getHttpServletRequest().getUserPrincipal();
        Properties properties = null;
        try {
            properties = (Properties) ReflectionUtil.invokeMethod("getProperties", new Class[] {}, new Object[] {}, principal, principal.getClass());
        } catch (Exception ex) {
            properties = null;
        }
        return properties;
    }

    /**
     * Each non-null parameter fills the same index in both arrays, and a null entry leaves both
     * slots null. A null list passes null arrays, so delegate gets no-argument arrays of null. Any
     * exception is logged and rethrown unchanged.
     */
    public Collection executeService(String service, List<Parameter> parameters, String dbService, String[] dbServiceList) throws Exception {
        try {
            Object[] parametersValues = null;
            Class[] parametersTypes = null;

            if (parameters != null) {

                parametersValues = new Object[parameters.size()];
                parametersTypes = new Class[parameters.size()];

                for (int i = 0; i < parameters.size(); i++) {
                    if (parameters.get(i) != null) {
                        parametersValues[i] = parameters.get(i).getValue();
                        parametersTypes[i] = parameters.get(i).getType();
                    }
                }
            }
            return delegate(service, parametersTypes, parametersValues, dbService, dbServiceList);
        } catch (Exception ex) {
            log.error("Error occurried in processing of executeService method", ex);
            throw ex;
        }
    }

    /**
     * With a null service, the first parameter value is used as the query name and the second as
     * the filter. For example, values ["byName", bean] become search(null, "byName", bean, ...),
     * and missing positions become null. Each row of the result must be an Object[] for
     * mountDropdownListItems.
     */
    @SuppressWarnings("unchecked")
    public Collection<SelectItem> dropdownList(String service, List<Parameter> parameters, String dbService, String[] dbServiceList) throws Exception {
        Object[] parametersValues = null;
        Class[] parametersTypes = null;

        if (parameters != null) {

            parametersValues = new Object[parameters.size()];
            parametersTypes = new Class[parameters.size()];

            for (int i = 0; i < parameters.size(); i++) {
                if (parameters.get(i) != null) {
                    parametersValues[i] = parameters.get(i).getValue();
                    parametersTypes[i] = parameters.get(i).getType();
                }
            }
        }

        Collection list = null;

        if (service == null) {
            // The first value must be a String or null, or this cast throws ClassCastException.
            String queryName = parametersValues != null && parametersValues.length >= 1 ? (String) parametersValues[0] : null;
            Object filter = parametersValues != null && parametersValues.length >= 2 ? parametersValues[1] : null;

            list = search(null, queryName, filter, dbService, dbServiceList);
        } else {
            list = delegate(service, parametersTypes, parametersValues, dbService, dbServiceList);
        }

        return mountDropdownListItems(list);
    }
    
    /**
     * Renders the given URL inside the current DWR request and returns the produced output as text
     * instead of sending it to the client.
     */
    public String forwardToString(String url) throws ServletException, IOException {
        return WebContextFactory.get().forwardToString(url);
    }

    protected Collection search(String queryName, Object filter) {
        return search(null, queryName, filter, null, null);
    }
    
    /**
     * A null service defaults to "SimpleCadEJB.search", called with (String, Bean) types, so
     * filter must be a Bean or null. Unlike delegate, a non-null but empty dbServiceList still
     * replaces the selected services. The list is applied here and not passed on. Checked
     * exceptions are wrapped in BaseFailureException, which must be unchecked because this method
     * declares no throws.
     */
    protected Collection search(String service, String queryName, Object filter, String dbService, String[] dbServiceList) {
        UserInfo userInfo = getUserInfo();

        if (dbService != null && userInfo != null) {
            userInfo.setCurrentDbService(dbService);
            getPrincipalProperties().setProperty("current.db.service", dbService);
        }

        if (dbServiceList != null && userInfo != null) {
            userInfo.setSelectedDbServices(dbServiceList);
        }

        if (service == null) {
            service = "SimpleCadEJB.".concat("search");
        }

        Collection result = null;
        try {
            result = delegate(service, new Class[] { String.class, Bean.class }, new Object[] { queryName, filter }, dbService, null);
        } catch (Exception ex) {
            throw new BaseFailureException(ex);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    protected Collection delegate(String service, Class[] types, Object[] values, String dbService, String[] dbServiceList) throws Exception {
        Collection result = null;

        if (service != null) {
            UserInfo userInfo = getUserInfo();

            if (dbService != null && userInfo != null) {
                userInfo.setCurrentDbService(dbService);
                getPrincipalProperties().setProperty("current.db.service", dbService);
            }

            // An empty list is ignored here, so the previously selected services stay in place.
            if (dbServiceList != null && dbServiceList.length > 0 && userInfo != null) {
                userInfo.setSelectedDbServices(dbServiceList);
            }

            DelegateMethod delegateMethod = getDelegate().getDelegateMethod(service, types, values, getUserInfo(), true, true);
            Object serviceResult = delegateMethod.execute();

            if (serviceResult instanceof Collection) {
                result = (Collection) serviceResult;
            } else {
                result = new ArrayList<Object>();
                result.add(serviceResult);
            }
        }

        return result;
    }

    /**
     * Takes the first element as the option value and the second as its label, both through
     * String.valueOf, so null becomes "null". For example, {7, "Open"} gives value "7" and text
     * "Open". Rows shorter than two elements throw. Subclasses may override this to map rows
     * differently.
     */
    protected SelectItem newItem(Object[] data) {
        String value = String.valueOf(data[0]);
        String text = String.valueOf(data[1]);
        return new SelectItem(value, text);
    }

    @SuppressWarnings({ "unchecked" })
    protected Collection<SelectItem> mountDropdownListItems(Collection list) {
        ArrayList<SelectItem> newList = new ArrayList<SelectItem>(list.size());
        for (Iterator it = list.iterator(); it.hasNext();) {
            Object[] data = (Object[]) it.next();
            SelectItem item = newItem(data);
            newList.add(item);
        }
        return newList;
    }

    @SuppressWarnings({ "unchecked" })
    protected void encapsulaDados(Collection list) {
        mountDropdownListItems(list);
    }

    /**
     * The two getWebService variants fetch a service proxy for the current request's principal;
     * the shorter one passes a null application context XML.
     */
    @SuppressWarnings("unchecked")
    protected <S extends WebService> S getWebService(Class<S> serviceInterface, String userIdentifier) {
        return WebServiceFactory.getService(serviceInterface, WebContextFactory.get().getHttpServletRequest().getUserPrincipal(), null, userIdentifier);
    }

    @SuppressWarnings("unchecked")
    protected <S extends WebService> S getWebService(Class<S> serviceInterface, String userIdentifier, String applicationContextXML) {
        return WebServiceFactory.getService(serviceInterface, WebContextFactory.get().getHttpServletRequest().getUserPrincipal(), applicationContextXML, userIdentifier);
    }

    /**
     * The two getService variants cast the factory result to the caller's type S without a runtime
     * check.
     */
    @SuppressWarnings("unchecked")
    protected <S extends WebService> S getService(Class<? extends S> serviceInterface) {
        return (S) WebServiceFactory.getService(serviceInterface, WebContextFactory.get().getHttpServletRequest().getUserPrincipal());
    }

    @SuppressWarnings("unchecked")
    protected <S extends WebService> S getService(Class<? extends S> serviceInterface, String applicationContextXML) {
        return (S) WebServiceFactory.getService(serviceInterface, WebContextFactory.get().getHttpServletRequest().getUserPrincipal(), applicationContextXML);
    }
}
