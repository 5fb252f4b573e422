/*
 * Stand-in for the WebLogic server's weblogic.servlet.security.ServletAuthentication, which no
 * public registry serves. The authenticated subject is kept in the HTTP session.
 */
package weblogic.servlet.security;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import weblogic.security.services.Authentication;

/**
 * A successful login stores the subject in the session, created if needed, and a LoginException
 * yields FAILED_AUTHENTICATION; the other methods do nothing without an existing session, and
 * killCookie does nothing at all.
 */
public final class ServletAuthentication {

    public static final int AUTHENTICATED = 0;

    public static final int FAILED_AUTHENTICATION = 1;

    /** Session attribute that holds the authenticated subject. */
    public static final String SUBJECT_ATTRIBUTE = "weblogic.security.subject";

    private ServletAuthentication() {
    }

    public static int authenticate(CallbackHandler handler, HttpServletRequest request) {
        try {
            Subject subject = Authentication.login(handler);
            request.getSession(true).setAttribute(SUBJECT_ATTRIBUTE, subject);
            return AUTHENTICATED;
        } catch (LoginException e) {
            return FAILED_AUTHENTICATION;
        }
    }

    public static void logout(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.removeAttribute(SUBJECT_ATTRIBUTE);
        }
    }

    public static void invalidateAll(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.invalidate();
        }
    }

    public static void killCookie(HttpServletRequest request) {
    }

    /** Moves the session's attributes to a new session. */
    public static void generateNewSessionID(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session == null) {
            return;
        }
        java.util.Map<String, Object> attributes = new java.util.HashMap<String, Object>();
        for (java.util.Enumeration<?> names = session.getAttributeNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            attributes.put(name, session.getAttribute(name));
        }
        session.invalidate();
        HttpSession renewed = request.getSession(true);
        for (java.util.Map.Entry<String, Object> entry : attributes.entrySet()) {
            renewed.setAttribute(entry.getKey(), entry.getValue());
        }
    }
}
