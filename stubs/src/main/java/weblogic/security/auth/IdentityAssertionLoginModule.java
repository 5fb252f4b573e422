/*
 * Stand-in for the WebLogic realm's identity assertion of server-side logins (the task engine logs
 * its users in by name, with no password). A login that offers no password is asserted: the name
 * and an empty password go to the shared state, where the password-checking modules of the same
 * realm entry take them on commit. A login that offers a password is left to those modules.
 */
package weblogic.security.auth;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class IdentityAssertionLoginModule implements LoginModule {

    private CallbackHandler handler;

    private Map<String, Object> sharedState;

    @SuppressWarnings("unchecked")
    public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState, Map<String, ?> options) {
        this.handler = callbackHandler;
        this.sharedState = (Map<String, Object>) sharedState;
    }

    public boolean login() throws LoginException {
        NameCallback name = new NameCallback("User Name: ");
        PasswordCallback password = new PasswordCallback("Password: ", false);
        try {
            handler.handle(new Callback[] { name, password });
        } catch (Exception e) {
            throw new LoginException(e.getMessage());
        }
        if (name.getName() == null || password.getPassword() != null) {
            return false;
        }
        sharedState.put("javax.security.auth.login.name", name.getName());
        sharedState.put("javax.security.auth.login.password", "");
        return true;
    }

    /** Adds no principal of its own: false lets the commit go on to the modules after it. */
    public boolean commit() {
        return false;
    }

    public boolean abort() {
        return true;
    }

    public boolean logout() {
        return true;
    }
}
