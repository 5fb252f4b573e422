package br.com.syvania.framework.core.context;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.jmx.MBeanDeployer;
import br.com.syvania.framework.core.jmx.mbean.NETContextService;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ServerConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class base do NETFramework para os Contexts.</p> 
 * 
 */
public abstract class BaseContext extends CoreContext {

	/**
	 * Assigned by subclasses; BaseContext itself never sets it.
	 */
	protected Map<java.lang.Object, UserInfo> users;

	protected Map<java.lang.String, java.lang.Object> attributes = new ConcurrentHashMap<java.lang.String, java.lang.Object>();

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#getUsers()}.
	 */
	@Override
	public Map<java.lang.Object, UserInfo> getUsers() {
		return users;
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#load(ServerConfig)}.
	 */
	public Context load(ServerConfig serverConfig) {
		final java.lang.String identifierApplication = getIdentifierApplication();
		try {
			Context result = null;
			// Only the first load for an application identifier stores the config, registers the
			// MBean and caches this instance, replacing the Spring locator a CoreContext.getContext
			// made before. Later calls return the cached context and ignore their argument.
			if (!(contextMap.get(identifierApplication) instanceof BaseContext)) {
				setServerConfig(serverConfig);

				final NETContextService contextService = new NETContextService(this);

				// This name must match the one unload unregisters, so both must change together.
				MBeanDeployer.registerMBean(contextService, "net:service=CONTEXT,name=NETFRAMEWORK_" + identifierApplication);

				contextMap.put(identifierApplication, this);
				result = this;
			} else {
				result = contextMap.get(identifierApplication);
			}

			return result;
		} catch (Exception e) {
			log.info("Bound a new NET Context into JNDI context: " + identifierApplication);
			throw new BaseFailureException(e.getMessage(), e);
		}
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#unload()}.
	 */
	public void unload() {
		try {
			final java.lang.String identifierApplication = getIdentifierApplication();

			// The MBean stays registered while any attribute is still bound.
			if (isEmpty()) {
				log.info("Unbound the NET Context from JNDI context: " + identifierApplication);
				MBeanDeployer.unregisterMBean("net:service=CONTEXT,name=NETFRAMEWORK_" + identifierApplication);
			}
		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#setServerConfig(ServerConfig)}.
	 */
	public void setServerConfig(ServerConfig serverConfig) {
		this.config = serverConfig;
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#bind(java.lang.String, java.lang.Object)}.
	 */
	public void bind(java.lang.String name, java.lang.Object obj) {
		// Backed by ConcurrentHashMap, so a null name or value throws NullPointerException.
		attributes.put(name, obj);
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#isEmpty()}.
	 */
	public boolean isEmpty() {
		return attributes.isEmpty();
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#lookup(java.lang.String)}.
	 */
	public java.lang.Object lookup(java.lang.String name) {
		return attributes.get(name);
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#unbind(java.lang.String)}.
	 */
	public void unbind(java.lang.String name) {
		attributes.remove(name);
	}
}
