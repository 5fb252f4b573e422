/*
 * Takes the Spring application context through ApplicationContextAware and pushes an
 * Authentication into the shared AuthenticationFactory singleton. Callers later fetch the default
 * authenticator from that singleton.
 */
package br.com.syvania.framework.web.authentication;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * <p>
 * Classe que seta os beans Spring de autenticação default.
 * </p>
 */
public class SpringAuthenticationResources implements ApplicationContextAware {

		private static final String BEAN_NAME_AUTHENTICATOR_DEFAULT = "authenticatorDefault";
		private static final String BEAN_NAME_AUTHENTICATORS = "authenticators";
		
		private transient ApplicationContext applicationContext;

		public void init() {
		}

		/**
		 * Sets the application context
		 * 
		 * @param applicationContext
		 */
		public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

			this.applicationContext = applicationContext;
		}

		/**
		 * Each call replaces the factory's default. Passing null makes later
		 * getDefaultAuthentication calls throw BaseFailureException.
		 */
		public void setAuthenticatorDefault(Authentication authentication) {
			AuthenticationFactory.getInstance().setDefaultAuthentication(authentication);
		}
}
