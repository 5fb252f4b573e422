/*
 * Stand-in for the WebLogic server's binding of the logged-in user to each web request, which no
 * public registry serves: when the session holds the subject that ServletAuthentication.authenticate
 * stored, the request answers getUserPrincipal with that subject's user and the rest of the chain
 * runs as the subject (Security.runAs), as it does inside the server.
 */
package weblogic.servlet.security;

import java.io.IOException;
import java.security.Principal;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import weblogic.security.Security;
import weblogic.security.SubjectUtils;

public final class SubjectFilter implements Filter {

    public void init(FilterConfig config) {
    }

    public void destroy() {
    }

    public void doFilter(ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException, ServletException {
        HttpSession session = ((HttpServletRequest) request).getSession(false);
        Subject subject = session == null ? null : (Subject) session.getAttribute(ServletAuthentication.SUBJECT_ATTRIBUTE);
        if (subject == null) {
            chain.doFilter(request, response);
            return;
        }
        final Principal user = SubjectUtils.getUserPrincipal(subject);
        final HttpServletRequest wrapped = new HttpServletRequestWrapper((HttpServletRequest) request) {
            @Override
            public Principal getUserPrincipal() {
                return user;
            }

            @Override
            public String getRemoteUser() {
                return user == null ? null : user.getName();
            }
        };
        Exception failure = (Exception) Security.runAs(subject, new PrivilegedAction<Exception>() {
            public Exception run() {
                try {
                    chain.doFilter(wrapped, response);
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }
        });
        if (failure instanceof IOException) {
            throw (IOException) failure;
        } else if (failure instanceof ServletException) {
            throw (ServletException) failure;
        } else if (failure != null) {
            throw (RuntimeException) failure;
        }
    }
}
