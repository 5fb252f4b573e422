/*
 * Abstract application listener that, on context start, builds ApplicationResources from the
 * loader file and class loader a subclass supplies. It stores the result in the servlet context,
 * where the other web classes read it, and has the "web" layer's loader load its resources. On
 * shutdown the same loader unloads them and the attribute is removed.
 */
package br.com.syvania.framework.web;

import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;

import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletException;

public abstract class BaseServletListener implements ServletContextListener {

    /**
     * This and getWebClassLoader throw in the base class, so a subclass must override both or
     * contextInitialized fails.
     */
    public InputStream getApplicationLoaderFile() {
        throw new BaseFailureException(new ServletException("must have implement in the new version of NET Framework"));
    }

    public ClassLoader getWebClassLoader() {
        throw new BaseFailureException(new ServletException("must have implement in the new version of NET Framework"));
    }

    /**
     * Abstract hooks that subclasses must implement; contextInitialized here calls none of them.
     */
    public abstract InputStream loadServices();

    public abstract InputStream[] loadReports();

    public abstract Properties getApplicationProperties();

    public abstract void init(BaseDelegate delegate, ServletContextEvent context);

    public void contextInitialized(ServletContextEvent context) {
        ApplicationResources applicationResources = ApplicationResources.configure(this.getApplicationLoaderFile(), this.getWebClassLoader());
        // If configure returns null nothing is stored, and later lookups of the attribute find
        // null.
        if (applicationResources != null) {
            context.getServletContext().setAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY, applicationResources);
            ApplicationLayer applicationLayer = applicationResources.getLayers().get("web");
            if (applicationLayer != null) {
                applicationLayer.getLoaderInstance().loadResources(applicationResources);
            }
        }
    }

    public void contextDestroyed(ServletContextEvent context) {
        ApplicationResources applicationResources = (ApplicationResources) context.getServletContext().getAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY);
        if (applicationResources != null) {
            ApplicationLayer applicationLayer = applicationResources.getLayers().get("web");
            if (applicationLayer != null) {
                applicationLayer.getLoaderInstance().unloadResources(applicationResources);
            }
        }
        // Removed even when no resources or web layer were found.
        context.getServletContext().removeAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY);
    }
}
