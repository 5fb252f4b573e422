/*
 * Implements Authentication by calling the application server's security classes through
 * ReflectionUtil, which looks up classes, methods and a static field by the names held in the
 * constants. Request-based methods build a CallbackHandler from the caller's data and pass it with
 * the request to the servlet authentication class, which returns an int that becomes a boolean.
 * Subject-based methods pass a handler to a login method and return the Subject it produces. Three
 * private handlers answer JAAS callbacks: one works from a username, a password and request
 * parameters, one handles relogin from a database identity and the session's UserInfo, and one
 * reads a parameter map. authenticateAndRun and run give a Subject to an action and execute it
 * through runAs, while logout and generateNewSessionID forward the request to the servlet
 * authentication class.
 */
package br.com.syvania.framework.web.authentication;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.util.reflection.ReflectionUtil;
import br.com.syvania.netframework.security.encrypt.NETFrameworkEncrypterFactory;

import java.io.IOException;
import java.security.PrivilegedAction;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.http.HttpServletRequest;

/**
 * Implementação da interface {@link Authentication} para weblogic server.
 * 
 */
public class WebLogicAuthentication implements Authentication {

	/**
	 * No type from these server classes is referenced directly, so each class, method or field is
	 * resolved by name only when a method here calls ReflectionUtil.
	 */
	private static final String WEBLOGIC_SERVLET_SECURITY_SERVLET_AUTHENTICATION = "weblogic.servlet.security.ServletAuthentication";

	private static final String METHOD_AUTHENTICATE = "authenticate";

	private static final String METHOD_LOGIN = "login";

	private static final String METHOD_RUNAS = "runAs";

	private static final String METHOD_LOGOUT = "logout";

	private static final String METHOD_INVALIDATE_ALL = "invalidateAll";
	
	private static final String METHOD_GENERATE_NEW_SESSION_ID = "generateNewSessionID";

	private static final String METHOD_KILL_COOKIE = "killCookie";

	/**
	 * Key read from loginParams only when authenticateAndRun is called with selectRealm true.
	 */
	private static final String ATTRIBUTE_REALM = "realm";

	private static final String WEBLOGIC_SECURITY_SERVICE_AUTHENTICATION = "weblogic.security.services.Authentication";

	private static final String WEBLOGIC_SECURITY_SECURITY = "weblogic.security.Security";

	/**
	 * Name of the static int field on the servlet authentication class. Its value is the success
	 * code that authenticate(request, handler) compares against.
	 */
	private static final String WEBLOGIC_SERVLET_SECURITY_SERVLET_AUTHENTICATION_AUTHENTICATED = "AUTHENTICATED";

	/**
	 * 
	 * @see br.com.syvania.framework.web.authentication.Authentication#reloginUser(javax.servlet.http.HttpServletRequest, java.lang.String,
	 *      java.lang.String)
	 */
	public final boolean reloginUser(HttpServletRequest request, String username, String databaseIdentity) {
		// Relogin sends no password. The relogin handler fills in the name and the text prompts,
		// and it throws UnsupportedCallbackException if a PasswordCallback is asked for.
		return this.authenticate(request, new ServletReloginCallbackHandler(username, request, databaseIdentity));
	}

	/**
	 * 
	 * @see br.com.syvania.framework.web.authentication.Authentication#authenticate(javax.servlet.http.HttpServletRequest,
	 *      java.lang.String, char[], java.lang.Boolean)
	 */
	public boolean authenticate(HttpServletRequest request, String username, char[] password, Boolean isSecure) {
		
		// With isSecure set, the password arrives encrypted. It is decrypted by the encrypter
		// obtained for this username and then turned back into a char array for the plain
		// overload.
		if (isSecure)
			password = NETFrameworkEncrypterFactory.getEncrypter(username).decrypt(new String(password)).toCharArray();
		
		return this.authenticate(request, username, password);
	}
	
	/**
	 * 
	 * @see br.com.syvania.framework.web.authentication.Authentication#authenticate(javax.servlet.http.HttpServletRequest,
	 *      java.lang.String, char[])
	 */
	public final boolean authenticate(HttpServletRequest request, String username, char[] password) {
		// The handler also answers TextInputCallbacks from request parameters, so extra login
		// fields can come straight from the submitted form.
		return this.authenticate(request, new ServletCallbackHandler(request, username, password));
	}

	/**
	 * Autentica o Usuário com os parâmetros de login repassados.
	 * 
	 * @param loginParams
	 *            Mapa com os parâmetros de autenticação.
	 * 
	 * @return Subject do usuário autenticado.
	 */
	protected final Subject autenthicate(Map<String, Object> loginParams) {
		// Same flow as authenticateAndRun without a realm, but it returns the Subject instead of
		// running an action.
		return this.authenticate(new LoginCallbackHandler(loginParams));
	}

	/**
	 * 
	 * @see br.com.syvania.framework.web.authentication.Authentication#authenticateAndRun(java.util.Map, java.security.PrivilegedAction, boolean)
	 */
	public <T> T authenticateAndRun(Map<String, Object> loginParams, PrivilegedAction<T> action, boolean selectRealm) {

		Subject subject = null;

		// selectRealm picks the login overload. When true, it uses the two-argument login with the
		// realm from loginParams; when false, it uses the single-argument login.
		if (selectRealm) {
			String realm = (String) loginParams.get(ATTRIBUTE_REALM);
			subject = this.authenticate(realm, new LoginCallbackHandler(loginParams));
		} else {
			subject = this.authenticate(new LoginCallbackHandler(loginParams));
		}

		// The subject is handed over before runAs, so the action's run() can already read it.
		if (SubjectAwarePrivilegedAction.class.isInstance(action)) {
			((SubjectAwarePrivilegedAction) action).setSubject(subject);
		}

		// runAs is called with the Subject and the action, and its Object result is cast to T
		// without a check. A Void action yields null.
		return (T) ReflectionUtil.invokeMethod(METHOD_RUNAS, new Class<?>[] { Subject.class, PrivilegedAction.class }, new Object[] { subject, action }, null,
				ReflectionUtil.findClass(WEBLOGIC_SECURITY_SECURITY));
	}

	/**
	 * 
	 * @see br.com.syvania.framework.web.authentication.Authentication#run(javax.security.auth.Subject, java.security.PrivilegedAction)
	 */
	public final <T> T run(Subject subject, PrivilegedAction<T> action) {

		// Unlike authenticateAndRun, no login happens here. The caller's Subject is trusted as
		// given and passed straight to runAs.
		if (SubjectAwarePrivilegedAction.class.isInstance(action)) {
			((SubjectAwarePrivilegedAction) action).setSubject(subject);
		}
		return (T) ReflectionUtil.invokeMethod(METHOD_RUNAS, new Class<?>[] { Subject.class, PrivilegedAction.class }, new Object[] { subject, action }, null,
				ReflectionUtil.findClass(WEBLOGIC_SECURITY_SECURITY));
	}

	/**
	 * Autentica o Usuário através do callbackHandler repassado.
	 * 
	 * @param callbackHandler
	 *            Objeto de callback para autenticação.
	 * 
	 * @return Boolean true - Autenticado com Sucesso. false - Falha de
	 *         Autenticação.
	 */
	private boolean authenticate(HttpServletRequest request, CallbackHandler callbackHandler) {

		// The result starts as false and becomes true only on an exact match with the server's
		// success code. Any other returned code, such as a failure or a challenge code, leaves it
		// false.
		boolean authenticatedOk = Boolean.FALSE;

		// The servlet authentication method receives the handler and the request, and its result
		// is cast to Integer and unboxed to int.
		int authenticated = Integer.class.cast(ReflectionUtil.invokeMethod(METHOD_AUTHENTICATE, new Class<?>[] { CallbackHandler.class, HttpServletRequest.class },
				new Object[] { callbackHandler, request }, null, ReflectionUtil.findClass(WEBLOGIC_SERVLET_SECURITY_SERVLET_AUTHENTICATION)));

		// The success constant is read by reflection on each call, not hard-coded. For example, if
		// the method returns the same int as the AUTHENTICATED field, the result is true.
		if (authenticated == ReflectionUtil.findIntStaticField(WEBLOGIC_SERVLET_SECURITY_SERVLET_AUTHENTICATION, WEBLOGIC_SERVLET_SECURITY_SERVLET_AUTHENTICATION_AUTHENTICATED)) {
			authenticatedOk = Boolean.TRUE;
		}

		return authenticatedOk;
	}

	/**
	 * Autentica o Usuário através do callbackHandler e do realm repassados.
	 * 
	 * @param realm
	 *            Realm utilizado na autenticação.
	 * @param callbackHandler
	 *            Objeto de callback para autenticação.
	 * 
	 * @return Subject retornando o subject do usuário autenticado.
	 */
	public final Subject authenticate(String realm, CallbackHandler callbackHandler) {

		// Calls login(String, CallbackHandler) on the security services class. Class.cast throws
		// ClassCastException if the returned object is not a Subject.
		Subject subject = Subject.class.cast(ReflectionUtil.invokeMethod(METHOD_LOGIN, new Class<?>[] { String.class,
			CallbackHandler.class }, new Object[] { realm, callbackHandler }, null, ReflectionUtil.findClass(WEBLOGIC_SECURITY_SERVICE_AUTHENTICATION)));

		return subject;
	}

	/**
	 * Autentica o Usuário via LDAP usando a callbackHandler repassada.
	 * 
	 * @param callbackHandler
	 *            Objeto de callback para autenticação.
	 * 
	 * @return Subject retornando o subject do usuário autenticado.
	 */
	public final Subject authenticate(CallbackHandler callbackHandler) {

		// Single-argument login overload with no realm. Otherwise it matches the realm variant.
		Subject subject = Subject.class.cast(ReflectionUtil.invokeMethod(METHOD_LOGIN,
			new Class<?>[] { CallbackHandler.class }, new Object[] { callbackHandler }, null, ReflectionUtil.findClass(WEBLOGIC_SECURITY_SERVICE_AUTHENTICATION)));

		return subject;
	}

	/**
	 * 
	 * @see br.com.syvania.framework.web.authentication.Authentication#logout(javax.servlet.http.HttpServletRequest)
	 */
	public final void logout(HttpServletRequest request) {
		// Logout runs in a fixed order: server logout, invalidateAll and killCookie through the
		// servlet authentication class, then the request's own session is invalidated last.
		ReflectionUtil.invokeMethod(METHOD_LOGOUT, new Class<?>[] { HttpServletRequest.class }, new Object[] { request }, null, ReflectionUtil
			.findClass(WEBLOGIC_SERVLET_SECURITY_SERVLET_AUTHENTICATION));

		ReflectionUtil.invokeMethod(METHOD_INVALIDATE_ALL, new Class<?>[] { HttpServletRequest.class }, new Object[] { request }, null, ReflectionUtil
			.findClass(WEBLOGIC_SERVLET_SECURITY_SERVLET_AUTHENTICATION));

		ReflectionUtil.invokeMethod(METHOD_KILL_COOKIE, new Class<?>[] { HttpServletRequest.class }, new Object[] { request }, null, ReflectionUtil
			.findClass(WEBLOGIC_SERVLET_SECURITY_SERVLET_AUTHENTICATION));

		request.getSession().invalidate();
	}

	/**
	 * Classe responsável por armazenar os parâmetros necessário para executar o
	 * processo de autenticação usuário.
	 */
	private static class ServletCallbackHandler implements CallbackHandler {

		/**
		 * Stored once per login attempt and read back only when the server invokes handle.
		 */
		private String username;

		private char[] password;

		private HttpServletRequest request;

		public ServletCallbackHandler(HttpServletRequest request, String username, char[] password) {
			this.username = username;
			this.password = password;
			this.request = request;
		}

		/**
		 * 
		 * @see javax.security.auth.callback.CallbackHandler#handle(javax.security.auth.callback.Callback[])
		 */
		public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {

			// Each callback is answered by its type. The first unsupported type stops the loop
			// with an exception, so callbacks after it stay unanswered.
			for (int i = 0; i < callbacks.length; i++) {
				if (callbacks[i] instanceof NameCallback) {
					NameCallback namecallback = (NameCallback) callbacks[i];
					namecallback.setName(this.username);
				} else if (callbacks[i] instanceof PasswordCallback) {
					PasswordCallback passwordcallback = (PasswordCallback) callbacks[i];
					// A null password leaves the PasswordCallback untouched, so the callback's
					// password stays unset.
					if (this.password != null) {
						passwordcallback.setPassword(this.password);
					}
				} else if (callbacks[i] instanceof TextInputCallback) {
					TextInputCallback textInputCallback = (TextInputCallback) callbacks[i];

					// The prompt text is used as the request parameter name. For example, a prompt
					// matching a form field name receives that field's value, and a missing
					// parameter gives null.
					textInputCallback.setText(request.getParameter(textInputCallback.getPrompt()));
				} else {
					// Any callback type other than name, password or text input makes the whole
					// login fail with this exception.
					throw new UnsupportedCallbackException(callbacks[i], "");
				}
			}
		}
	}

	/**
	 * Classe responsável por armazenar os parâmetros necessário para executar o
	 * processo de relogin usuário.
	 */
	private static class ServletReloginCallbackHandler implements CallbackHandler {

		private String username;

		private HttpServletRequest request;

		/**
		 * Database identity returned for the IDENTIFICATION_DATABASE prompt.
		 */
		private String identityBase;

		public ServletReloginCallbackHandler(String username, HttpServletRequest request, String identityBase) {
			this.username = username;
			this.request = request;
			this.identityBase = identityBase;
		}

		/**
		 * 
		 * @see javax.security.auth.callback.CallbackHandler#handle(javax.security.auth.callback.Callback[])
		 */
		public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {

			for (int i = 0; i < callbacks.length; i++) {
				if (callbacks[i] instanceof NameCallback) {
					NameCallback namecallback = (NameCallback) callbacks[i];
					namecallback.setName(this.username);
				} else if (callbacks[i] instanceof TextInputCallback) {
					TextInputCallback textInputCallback = (TextInputCallback) callbacks[i];

					// Prompts are matched against SecurityParametersEnum identifiers. A
					// TextInputCallback whose prompt matches none of the four is left without
					// text.
					if (textInputCallback.getPrompt().equals(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier)) {
						textInputCallback.setText(this.identityBase);
					} else if (textInputCallback.getPrompt().equals(SecurityParametersEnum.IDENTIFICATION_TIPO_LOGIN.identifier)) {
						// Marks this login as a relogin so the server side can tell it apart from
						// a first login.
						textInputCallback.setText("relogin");
					} else if (textInputCallback.getPrompt().equals(SecurityParametersEnum.IDENTIFICATION_SYSTEM.identifier)) {
						// The system and application identifiers come from the UserInfo stored in
						// the session under this attribute name, so they follow the user's current
						// selection.
						UserInfo userInfo = (UserInfo) request.getSession().getAttribute("net.session.userInfo");
						textInputCallback.setText(userInfo.getCurrentSystemIdentifier());
					} else if (textInputCallback.getPrompt().equals(SecurityParametersEnum.IDENTIFICATION_APPLICATION.identifier)) {
						UserInfo userInfo = (UserInfo) request.getSession().getAttribute("net.session.userInfo");
						textInputCallback.setText(userInfo.getCurrentApplicationIdentifier());
					}

				} else {
					// A PasswordCallback also lands here, because relogin supplies no password.
					throw new UnsupportedCallbackException(callbacks[i], "");
				}
			}
		}
	}

	/**
	 * Classe responsável por armazenar os parâmetros necessário para executar
	 * o processo de autenticação usuário.
	 */
	private static class LoginCallbackHandler implements CallbackHandler {

		/**
		 * Holds the caller's map reference itself, so the values read are those present when the
		 * server calls handle.
		 */
		private Map<String, Object> loginParams;

		public LoginCallbackHandler(Map<String, Object> params) {
			this.loginParams = params;
		}

		/**
		 * 
		 * @see javax.security.auth.callback.CallbackHandler#handle(javax.security.auth.callback.Callback[])
		 */
		public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {

			for (int i = 0; i < callbacks.length; i++) {
				if (callbacks[i] instanceof NameCallback) {
					NameCallback namecallback = (NameCallback) callbacks[i];
					// The username is read under the IDENTIFICATION_USERNAME identifier and cast
					// to String.
					namecallback.setName((String) this.loginParams.get(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier));
				} else if (callbacks[i] instanceof PasswordCallback) {
					PasswordCallback passwordcallback = (PasswordCallback) callbacks[i];
					// The password is stored in the map as a String and converted to a char array
					// only if present. A missing key leaves the callback unset.
					String password = (String) this.loginParams.get(SecurityParametersEnum.IDENTIFICATION_PASSWORD.identifier);

					if (password != null) {
						passwordcallback.setPassword(password.toCharArray());
					}
				} else if (callbacks[i] instanceof TextInputCallback) {
					TextInputCallback textInputCallback = (TextInputCallback) callbacks[i];
					// The prompt doubles as the map key, so any extra parameter the server asks
					// for must be stored under its prompt text. A missing key sets null.
					textInputCallback.setText((String) this.loginParams.get(textInputCallback.getPrompt()));
				} else {
					throw new UnsupportedCallbackException(callbacks[i], "");
				}
			}
		}
	}

	/**
	 * Gera um novo Session ID para o usuário que está fazendo a requisição.
	 * 
	 * @param request
	 *            Objeto de Request
	 */
	public void generateNewSessionID(HttpServletRequest request){
		// Forwards the request to the servlet authentication class's generateNewSessionID through
		// reflection, with no return value.
		ReflectionUtil.invokeMethod(METHOD_GENERATE_NEW_SESSION_ID, new Class<?>[] { HttpServletRequest.class }, new Object[] { request }, null, ReflectionUtil
			.findClass(WEBLOGIC_SERVLET_SECURITY_SERVLET_AUTHENTICATION));
	}
	
}
