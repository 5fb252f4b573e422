/*
 * Handles the Struts login in two branches: a missing or rejected credential goes back to
 * error_login with a global message, and an accepted one builds the session's UserInfo. That
 * UserInfo is built from the subject WebLogic keeps in the session and from the web layer's
 * ApplicationResources.
 */
package br.com.syvania.framework.server.web;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.web.authentication.Authentication;
import br.com.syvania.framework.web.authentication.AuthenticationFactory;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

import weblogic.security.SubjectUtils;
import weblogic.servlet.security.ServletAuthentication;

/**
 * Login of the web application: AuthenticationFactory's default Authentication checks
 * j_username / j_password; on success the session gets a new id and holds, under
 * net.session.userInfo, the UserInfo of the authenticated principal with the web layer's database
 * services. A refused login goes back to error_login with the message error.login.
 */
public class LoginAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String username = request.getParameter(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier);
        String password = request.getParameter(SecurityParametersEnum.IDENTIFICATION_PASSWORD.identifier);
        Authentication authentication = AuthenticationFactory.getInstance().getDefaultAuthentication();
        // A missing parameter is refused before authenticate is called, which also keeps
        // password.toCharArray() from meeting null.
        if (username == null || password == null || !authentication.authenticate(request, username, password.toCharArray())) {
            ActionMessages errors = new ActionMessages();
            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.login"));
            saveErrors(request, errors);
            return mapping.findForward("error_login");
        }
        // The id is replaced before the session is read, so the id stored on the UserInfo below is
        // the new one and the id used before login does not carry the logged-in user.
        authentication.generateNewSessionID(request);
        HttpSession session = request.getSession();
        // The subject sits under WebLogic's ServletAuthentication attribute; SubjectUtils then
        // takes its user principal for the UserInfo.
        Subject subject = (Subject) session.getAttribute(ServletAuthentication.SUBJECT_ATTRIBUTE);
        ApplicationResources resources = (ApplicationResources) session.getServletContext().getAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY);
        // dbServices must hold at least one name: the first becomes the current service, and an
        // empty array throws ArrayIndexOutOfBoundsException.
        String[] dbServices = (String[]) resources.getLayers().get("web").getContextInstance().lookup("net.persistencia.dbServices");
        UserInfo userInfo = new UserInfoImpl(SubjectUtils.getUserPrincipal(subject), null);
        userInfo.setUserSessionId(session.getId());
        userInfo.setSelectedDbServices(dbServices);
        userInfo.setCurrentDbService(dbServices[0]);
        userInfo.setCurrentSystemIdentifier(resources.getIdentifierSystem());
        userInfo.setCurrentApplicationIdentifier(resources.getIdentifierApplication());
        session.setAttribute("net.session.userInfo", userInfo);
        return mapping.findForward("success_login");
    }
}
