/*
 * Exposes a Spring BeanFactory as a CoreContext. getInstance takes the factory registered under
 * the application identifier from a shared SingletonBeanFactoryLocator. lookup and getServerConfig
 * read beans from that factory, and getCurrentUser builds user data through the "userInfoAdapter"
 * bean instead of storing it. Operations that would change the context, such as bind, load or
 * adding users, throw UnsupportedOperationException. The factory reference taken in getInstance is
 * held until unload releases it.
 */
package br.com.syvania.framework.core.context;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoAdapter;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.loader.ServerConfig;

import java.security.Principal;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.collections.LRUMap;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.access.BeanFactoryLocator;
import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.beans.factory.access.SingletonBeanFactoryLocator;

/**
 * Class interna sem spring, mas para consultar spring! =)</p>
 * 
 */
public final class ApplicationContextLocator extends CoreContext {
	/**
	 * This message is shared by every operation this context rejects.
	 */
	private static final String ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO = "Método inválido para este contexto.";
	
	private static final long serialVersionUID = 3789088355298271002L;
	
	/**
	 * One locator serves the whole class; the classpath* prefix gathers every matching definition
	 * file on the classpath.
	 */
	private static final BeanFactoryLocator beanFactoryLocator = SingletonBeanFactoryLocator.getInstance("classpath*:META-INF/applicationContext-config.xml");
	
	/**
	 * Keyed by bean factory. putIfAbsent keeps the first locator created for a factory, and this
	 * class only writes to the map.
	 */
	protected static ConcurrentMap<BeanFactory, ApplicationContextLocator> applicationContextLocatorCache = new ConcurrentHashMap<BeanFactory, ApplicationContextLocator>();

	/**
	 * An LRU map capped at 1000 entries, wrapped because LRUMap itself is not synchronized. This
	 * class adds nothing to it, but isEmpty reports on it.
	 */
	protected Map<java.lang.Object, UserInfo> users = Collections.synchronizedMap(new LRUMap(1000));

	private BeanFactory beanFactory;
	
	/**
	 * Transient, so a deserialized instance holds null here and its unload releases nothing.
	 */
	private transient BeanFactoryReference beanFactoryReference;
	
	private ApplicationContextLocator(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}
	
	/**
	 * Inicializa uma instância do Core Context com base nas informações passadas via ServerConfig.</p>
	 * 
	 * @return Core Context Instance
	 */
	public static CoreContext getInstance() {
		// Each call acquires a new reference from the locator and builds a new instance, even when
		// the cache already holds one for this factory.
		final BeanFactoryReference bf = beanFactoryLocator.useBeanFactory(getIdentifierApplication());
		final BeanFactory beanFactory = bf.getFactory();
		final ApplicationContextLocator applicationContextLocator = new ApplicationContextLocator(beanFactory);
		applicationContextLocator.beanFactoryReference = bf;
		applicationContextLocatorCache.putIfAbsent(beanFactory, applicationContextLocator);
		return applicationContextLocator;
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#addCurrentUser(UserInfo)}.
	 */
	@Override
	public void addCurrentUser(UserInfo userInfo) {
		throw new UnsupportedOperationException(ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO);
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#getCurrentUser(java.security.Principal)}.
	 */
	@Override
	public UserInfo getCurrentUser(Principal principal) {
		
		// The adapter bean is fetched on every call, and the result is not kept in users.
		UserInfoAdapter userInfoAdapter = (UserInfoAdapter) beanFactory.getBean("userInfoAdapter");
		
		return userInfoAdapter.getUserInfo(principal);
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#removeCurrentUser()}.
	 */
	@Override
	public void removeCurrentUser() {
		throw new UnsupportedOperationException(ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO);
	}	

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#getSerialVersionUID()}.
	 */
	public java.lang.String getSerialVersionUID() {
		// Supplies the value stored in the JNDI reference built by CoreContext.getReference.
		return String.valueOf(serialVersionUID);
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#unload()}.
	 */
	public synchronized void unload() {
		// Libera a referência ao bean factory obtida em getInstance.
		if (beanFactoryReference != null) {
			beanFactoryReference.release();
			// Clearing the field under the method's lock means repeated unload calls release the
			// reference only once.
			beanFactoryReference = null;
		}
	}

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
	public Context load(ServerConfig ServerConfig) {
		throw new UnsupportedOperationException(ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO);
	}
	
	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#getServerConfig()}.
	 */
	@Override
	public ServerConfig getServerConfig() {
		final ApplicationResources applicationResources = (ApplicationResources) beanFactory.getBean(ApplicationResources.APPLICATION_RESOURCES_KEY);
		// Requires an ApplicationResources bean and a layer registered under "core"; otherwise get
		// returns null and the chained call fails.
		return applicationResources.getLayers().get("core").getServerConfigInstance();
	}
	
	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#setServerConfig(ServerConfig)}.
	 */
	public void setServerConfig(ServerConfig ServerConfig) {
		throw new UnsupportedOperationException(ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO);
	}
	
	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#bind(java.lang.String, java.lang.Object)}.
	 */
	public void bind(java.lang.String name, java.lang.Object value) {
		throw new UnsupportedOperationException(ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO);
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#isEmpty()}.
	 */
	public boolean isEmpty() {
		return users.isEmpty();
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#lookup(java.lang.String)}.
	 */
	public java.lang.Object lookup(java.lang.String name) {
		java.lang.Object result = null;
		// Checking containsBean first makes an unknown name give null instead of the exception
		// getBean throws.
		if (beanFactory.containsBean(name)) {
			result = beanFactory.getBean(name);
		}
		return result;
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.core.context.CoreContext#unbind(java.lang.String)}.
	 */
	public void unbind(java.lang.String name) {
		throw new UnsupportedOperationException(ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO);
	}

}
