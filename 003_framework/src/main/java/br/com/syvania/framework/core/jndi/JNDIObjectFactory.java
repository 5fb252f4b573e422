/*
 * Resolves JNDI references to live objects held in a static map keyed by each object's
 * getSerialVersionUID string. The map is filled either through addObject and removeObject or by
 * the shared listener reacting to naming events. getObjectInstance reads the first reference
 * address to find the key and returns the cached instance. It fails with NameNotFoundException
 * when the key is absent.
 */
package br.com.syvania.framework.core.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.Reference;
import javax.naming.event.NamespaceChangeListener;
import javax.naming.event.NamingEvent;
import javax.naming.event.NamingExceptionEvent;
import javax.naming.event.NamingListener;
import javax.naming.spi.ObjectFactory;

import org.apache.commons.collections.FastHashMap;

/**
 * Classe JNDIObjectFactory.
 */
public class JNDIObjectFactory implements ObjectFactory {

	/**
	 * FastHashMap de JNDIObject.
	 */
	private static final FastHashMap INSTANCES = new FastHashMap();

	public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment) throws Exception {
		// Assumes obj is a Reference whose first address holds the key as a String; other shapes
		// fail with a ClassCastException.
		String serialVersionUID = (String) ((Reference) obj).get(0).getContent();
		Object result = INSTANCES.get(serialVersionUID);

		if (result == null) {
			throw new NameNotFoundException(name.toString());
		}

		return result;
	}

	/**
	 * Define o listener de mudanças nas referências do JNDI.
	 */
	public static final NamingListener LISTENER = new NamespaceChangeListener() {
		public void objectAdded(NamingEvent evt) {
			JNDIObject object = (JNDIObject) evt.getNewBinding().getObject();

			INSTANCES.put(object.getSerialVersionUID(), object);
		}

		public void objectRemoved(NamingEvent evt) {
			JNDIObject object = (JNDIObject) evt.getOldBinding().getObject();

			INSTANCES.remove(object.getSerialVersionUID());
		}

		// A rename removes the old key before adding the new one, so when both bindings share a
		// key the entry stays present.
		public void objectRenamed(NamingEvent evt) {
			JNDIObject oldObject = (JNDIObject) evt.getOldBinding().getObject();
			INSTANCES.remove(oldObject.getSerialVersionUID());

			JNDIObject newObject = (JNDIObject) evt.getNewBinding().getObject();
			INSTANCES.put(newObject.getSerialVersionUID(), newObject);
		}

		public void namingExceptionThrown(NamingExceptionEvent evt) {
		}
	};

	/**
	 * Adiciona um JNDIObject.
	 * 
	 * @param object
	 *            {@link JNDIObject}
	 */
	public static void addObject(JNDIObject object) {
		INSTANCES.put(object.getSerialVersionUID(), object);
	}

	/**
	 * Remove um JNDIObject.
	 * 
	 * @param object
	 *            {@link JNDIObject}
	 */
	public static void removeObject(JNDIObject object) {
		INSTANCES.remove(object.getSerialVersionUID());
	}
}
