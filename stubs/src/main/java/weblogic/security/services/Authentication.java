/*
 * Stand-in for the WebLogic server's weblogic.security.services.Authentication, which no public
 * registry serves. A realm is a JAAS configuration entry; without one, the entry named by the system
 * property weblogic.security.realm (default "myrealm") is used.
 */
package weblogic.security.services;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public final class Authentication {

    private Authentication() {
    }

    public static Subject login(CallbackHandler handler) throws LoginException {
        return login(null, handler);
    }

    public static Subject login(String realm, CallbackHandler handler) throws LoginException {
        String entry = realm != null ? realm : System.getProperty("weblogic.security.realm", "myrealm");
        LoginContext context = new LoginContext(entry, handler);
        context.login();
        return context.getSubject();
    }
}
