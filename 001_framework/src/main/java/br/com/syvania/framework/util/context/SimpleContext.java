/*
 * Holds named values in a map and, once Spring injects an application context, resolves lookups
 * against its beans first, falling back to the map for names that no bean has. bind, unbind and
 * unload work only on the map, and load ignores its configuration and returns this same instance.
 */
package br.com.syvania.framework.util.context;

import br.com.syvania.framework.util.loader.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SimpleContext implements Context, ApplicationContextAware {

	private static final long serialVersionUID = -693698284106713185L;

	private Map<String, Object> attributes;
	private ApplicationContext applicationContext;

	public SimpleContext() {
		attributes = new HashMap<String, Object>();
	}

	/**
	 * Keeps the given map itself rather than a copy, so the caller's later changes show through
	 * lookup and unload clears the caller's map.
	 */
	public SimpleContext(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

	public Context load(ServerConfig config) {
		return this;
	}

	public void unload() {
		attributes.clear();
	}

	public void bind(String key, Object value) {
		attributes.put(key, value);
	}

	public boolean isEmpty() {
		return attributes.isEmpty();
	}

	public Object lookup(String key) {
		Object result = null;
		if (applicationContext != null && applicationContext.containsBean(key)) {
			result = applicationContext.getBean(key);
		} else {
			result = attributes.get(key);
		}
		return result;
	}

	public void unbind(String key) {
		attributes.remove(key);
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}
}
