/*
 * Base for the framework's contexts. It holds a static registry that maps each application
 * identifier, read from JNDI, to its context. getContext returns the registered context, or else
 * creates a Spring-backed ApplicationContextLocator and registers it when an identifier exists.
 * getReference lets an instance be bound in JNDI and rebuilt by JNDIObjectFactory.
 */
package br.com.syvania.framework.core.context;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.jndi.JNDIObject;
import br.com.syvania.framework.core.jndi.JNDIObjectFactory;
import br.com.syvania.framework.core.jndi.JNDIUtils;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ServerConfig;

import java.security.Principal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class do NETFramework do Context para JNDI.</p>
 * 
 */
public abstract class CoreContext implements Context, JNDIObject {

	protected static final Log log = LogFactory.getLog(CoreContext.class);
	
	/**
	 * Not final, so the JNDI name read by getIdentifierApplication can be reassigned.
	 */
	protected static java.lang.String JNDI_IDENTIFIER_APPLICATION_CONTEXT = "java:/comp/env/identifierApplication";

	/**
	 * Static and shared by all subclasses, with one entry per application identifier.
	 */
	protected static final Map<java.lang.String, CoreContext> contextMap = new ConcurrentHashMap<java.lang.String, CoreContext>();

	protected ServerConfig config;

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#addCurrentUser(UserInfo)}.
	 */
	public abstract void addCurrentUser(UserInfo userInfo);

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#removeCurrentUser()}.
	 */
	public abstract void removeCurrentUser();

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#getCurrentUser(java.security.Principal)}.
	 */
	public abstract UserInfo getCurrentUser(Principal principal);

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#getUsers()}.
	 */
	public abstract Map<java.lang.Object, UserInfo> getUsers();

	/**
	 * Inicializa uma instância do Core Context com base no identificador da aplicação obtido via JNDI.</p>
	 * 
	 * @return Core Context Instance
	 */
	public static CoreContext getContext() {

		CoreContext coreContext = null;

		final java.lang.String identifierApplication = getIdentifierApplication();

		// A null identifier is never used as a key, because ConcurrentHashMap rejects null keys.
		if (identifierApplication != null && contextMap.containsKey(identifierApplication)) {						
			coreContext = contextMap.get(identifierApplication);			
			
		} else {			
			coreContext = ApplicationContextLocator.getInstance();
			
			// Without an identifier the locator is returned but not registered, so the next call
			// builds another one.
			if (identifierApplication != null) {
				contextMap.put(identifierApplication, coreContext);
			}
		}
		
		return coreContext;
	}

	public static java.lang.String getIdentifierApplication() {

		java.lang.String identifierApplication = null;

		try {
			identifierApplication = (java.lang.String) JNDIUtils.lookup(JNDI_IDENTIFIER_APPLICATION_CONTEXT);
		} catch (NameNotFoundException e) {
			// A missing JNDI name is fatal unless debug logging is on; in that case it only logs a
			// warning and the method returns null.
			if (!log.isDebugEnabled()) {
				log.error(e.getMessage(), e);
				throw new BaseFailureException(e.getMessage(), e);
			}
			log.warn(e.getMessage());
		} catch (NamingException e) {
			// Any other naming failure always becomes a BaseFailureException.
			throw new BaseFailureException(e.getMessage(), e);
		}

		return identifierApplication;
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#setServerConfig(ServerConfig)}.
	 */
	public abstract void setServerConfig(ServerConfig serverConfig);

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#getServerConfig()}.
	 */
	public ServerConfig getServerConfig() {
		// Null until a subclass's setServerConfig stores a value.
		return config;
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.jndi.JNDIObject#getReference()}.
	 */
	public Reference getReference() throws NamingException {
		// The reference carries the serial version as a string address and names JNDIObjectFactory
		// as the class that rebuilds the object.
		return new Reference(CoreContext.class.getName(), new StringRefAddr("serialVersionUID", getSerialVersionUID()), JNDIObjectFactory.class.getName(), null);
	}
}
