/*
 * Abstract base for servlet filters that gives subclasses shared helpers. It provides a service
 * lookup through the "web" application layer's context, the session's UserInfo, comma-list parsing
 * of init values, and a guard that sends non-HTTP requests straight down the chain. Subclasses
 * must still supply doFilter, init and destroy.
 */
package br.com.syvania.framework.web;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseFilter implements Filter {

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

    /**
     * Splits on commas and trims each part, and null gives an empty array. For example, "a, b ,c"
     * gives ["a","b","c"], while "" gives one empty string because split returns a single element.
     */
    protected String[] getFormattedValues(String settedValues) {
        String[] result = new String[] {};
        if (settedValues != null) {
            String[] items = settedValues.split(",");
            if (items != null) {
                result = new String[items.length];
                for (int i = 0; i < items.length; i++) {
                    result[i] = items[i].trim();
                }
            }
        }
        return result;
    }

    /**
     * On false this has already passed the request down the chain, so the caller must return
     * without calling the chain again.
     */
    protected boolean validateHttpRequestResponse(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {
        if (!(servletRequest instanceof HttpServletRequest) || !(servletResponse instanceof HttpServletResponse)) {
            chain.doFilter(servletRequest, servletResponse);
            return false;
        } else {
            return true;
        }
    }

}
