package br.com.syvania.framework.web;

import javax.servlet.ServletContext;

public final class WebApplicationContext {

    private static transient ThreadLocal<ServletContext> threadLocal = new ThreadLocal<ServletContext>();

    private WebApplicationContext() {
    }

    static void setServletContext(final ServletContext servletContext) {
        threadLocal.set(servletContext);
    }

    static void remoteServletContext() {
        threadLocal.set(null);
    }

    public static ServletContext getServletContext() {
        return threadLocal.get();
    }
}
