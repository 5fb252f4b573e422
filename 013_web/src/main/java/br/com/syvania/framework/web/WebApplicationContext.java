/*
 * Static holder for the ServletContext, volatile for cross-thread visibility. It stays null until
 * setServletContext is called, which BaseHttpSessionListener does on each new session.
 */
package br.com.syvania.framework.web;

import javax.servlet.ServletContext;

public final class WebApplicationContext {

    private static volatile ServletContext servletContext;

    private WebApplicationContext() {
    }

    static void setServletContext(final ServletContext servletContext) {
        WebApplicationContext.servletContext = servletContext;
    }

    public static ServletContext getServletContext() {
        return servletContext;
    }
}
