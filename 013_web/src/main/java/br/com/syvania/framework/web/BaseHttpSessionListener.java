/*
 * Publishes the servlet context to WebApplicationContext whenever a session is created, and
 * removes the session's UserInfo attribute when the session is destroyed.
 */
package br.com.syvania.framework.web;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class BaseHttpSessionListener implements HttpSessionListener {

    public void sessionCreated(HttpSessionEvent sessionEvent) {
        WebApplicationContext.setServletContext(sessionEvent.getSession().getServletContext());
    }

    public void sessionDestroyed(HttpSessionEvent sessionEvent) {
        sessionEvent.getSession().removeAttribute("net.session.userInfo");
    }
}
