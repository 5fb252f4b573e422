/*
 * Abstract JSP tag base offering the same service lookup and session UserInfo access as
 * BaseFilter. It reads ApplicationResources from the servlet context, takes the "web" layer's
 * context, and asks ServiceFactory for a WEB-layer service bound to the session's UserInfo.
 */
package br.com.syvania.framework.web;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

public abstract class BaseTag extends TagSupport {

    @SuppressWarnings("unchecked")
    protected <S extends Service> S getService(Class<S> serviceInterface, HttpServletRequest request) {
        ApplicationResources applicationResources = (ApplicationResources) request.getSession().getServletContext().getAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY);
        ApplicationLayer applicationLayer = applicationResources.getLayers().get("web");
        Context webContext = applicationLayer.getContextInstance();
        return ServiceFactory.getService(serviceInterface, SourceLayerEnum.WEB, getUserInfo(request), webContext, false, true);
    }

    protected UserInfo getUserInfo(HttpServletRequest request) {
        return ((UserInfo) request.getSession().getAttribute("net.session.userInfo"));
    }
}
