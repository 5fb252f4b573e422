/*
 * Stops requests whose session is missing or holds no UserInfo under "net.session.userInfo",
 * unless the servlet path is in the configured exclude list. For such a request, any existing
 * session is emptied and invalidated, no-cache headers are set, and the request is forwarded to
 * the configured expired-session page instead of going down the chain. init must run first to read
 * both init parameters; destroy clears them.
 */
package br.com.syvania.framework.web;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExpiredSessionFilter implements Filter {

    private static final Log log = LogFactory.getLog(ExpiredSessionFilter.class);

    /**
     * Names of the init parameters holding the forward target and the comma-separated servlet
     * paths to skip.
     */
    private static final String EXPIRED_SESSION_PAGE = "expiredSessionPage";
    private static final String EXCLUDE = "exclude";

    private String expiredSessionPage;
    private String[] excludeList;

    public void destroy() {
        if (log.isDebugEnabled()) {
            log.debug("Processing the destroy() method of Expired Session Servlet Filter");
        }
        this.expiredSessionPage = null;
        this.excludeList = null;
    }

    /**
     * Both casts are unchecked, so a non-HTTP request reaching this filter throws
     * ClassCastException.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        if (log.isDebugEnabled()) {
            log.debug("Starting the process of doFilter() method [" + request.getRemoteAddr() + "]");
        }

        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        // Exact string match against getServletPath. For example, "/login.jsp" excludes only that
        // path, not "/login.jsp/x".
        if (!ArrayUtils.contains(this.excludeList, httpRequest.getServletPath())) {

            // false avoids creating a new session just to test it.
            HttpSession session = httpRequest.getSession(false);

            if (session == null || session.getAttribute("net.session.userInfo") == null) {

                if (session != null) {

                    if (log.isDebugEnabled()) {
                        log.debug("Cleanup the session attributes and invalidate the session [" + request.getRemoteAddr() + "]");
                    }

                    Enumeration names = session.getAttributeNames();
                    while (names.hasMoreElements()) {
                        session.removeAttribute((String) names.nextElement());
                    }

                    // Setting a one-second timeout before invalidating makes the container drop
                    // the session even if invalidate does not complete.
                    session.setMaxInactiveInterval(1);
                    session.invalidate();
                }

                if (log.isDebugEnabled()) {
                    log.debug("Setting the expires and no-cache attributes into the response [" + request.getRemoteAddr() + "]");
                }

                // The three headers cover HTTP/1.1, HTTP/1.0 and expiry-based caches, so the
                // expired-session page is not served from cache for this URL later.
                httpResponse.setHeader("Cache-Control", "no-store");
                httpResponse.setHeader("Pragma", "no-cache");
                httpResponse.setDateHeader("Expires", 0);

                if (log.isDebugEnabled()) {
                    log.debug("Redirecting the doFilter() method to dispatch to expired session page [" + request.getRemoteAddr() + "]");
                }

                // This is a forward, not a redirect, so the browser keeps the requested URL. The
                // return keeps the chain from running.
                httpRequest.getRequestDispatcher(this.expiredSessionPage).forward(request, response);
                return;

            } else {

                if (log.isDebugEnabled()) {
                    log.debug("Validating the web session [id:" + session.getId() + ", lastAccessedTime:" + session.getLastAccessedTime() + ", maxInactiveInterval:" + session.getMaxInactiveInterval() + "] requested by [" +request.getRemoteAddr()  + "]");
                }
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("Redirecting the doFilter() method to pass to the next filter / module [" + request.getRemoteAddr() + "]");
        }

        chain.doFilter(request, response);
    }

    public void init(FilterConfig config) throws ServletException {
        if (log.isDebugEnabled()) {
            log.debug("Processing the init() method of Expired Session Servlet Filter");
        }
        this.expiredSessionPage = config.getInitParameter(ExpiredSessionFilter.EXPIRED_SESSION_PAGE);
        // With no exclude parameter the list is empty, so every path is checked.
        this.excludeList = getFormattedValues(config.getInitParameter(ExpiredSessionFilter.EXCLUDE));
    }

    /**
     * Splits on commas and trims each part. For example, "/login.jsp, /public" gives
     * ["/login.jsp", "/public"], and null gives an empty array.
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
}
