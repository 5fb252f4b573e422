package br.com.syvania.framework.core.jndi;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.event.EventContext;

/**
 * Utilitários relacionados ao JNDI.
 */
public class JNDIUtils {
	/**
	 * Registra um objeto no JNDI.
	 * 
	 * @param name
	 *            nome do objeto.
	 * @param obj
	 *            objeto.
	 * 
	 * @throws NamingException
	 *             exceção da API JNDI.
	 */
	public static void bind(String name, JNDIObject obj) throws NamingException {
		bind(name, (Object) obj);
	}

	/**
	 * Registra um objeto no JNDI.
	 * 
	 * @param name
	 *            nome do objeto.
	 * @param obj
	 *            objeto.
	 * 
	 * @throws NamingException
	 *             exceção da API JNDI.
	 */
	public static void bind(String name, Object obj) throws NamingException {
		InitialContext context = new InitialContext();

		try {
			context.bind(name, obj);
			register(context, name, obj);
		} finally {
			context.close();
		}
	}

	/**
	 * Remove a referência do objeto no JNDI.
	 * 
	 * @param name
	 *            nome do objeto.
	 * 
	 * @throws NamingException
	 *             exceção da API JNDI.
	 */
	public static void unbind(String name) throws NamingException {
		InitialContext context = new InitialContext();

		try {
			// The lookup comes before unbind so the object is still known for removal from the map. A
			// missing name throws here, before anything is unbound.
			Object object = context.lookup(name);
			context.unbind(name);

			// remove o objeto do cache de objetos do JNDI
			if (object instanceof JNDIObject && !(context instanceof EventContext)) {
				JNDIObjectFactory.removeObject((JNDIObject) object);
			}
		} finally {
			context.close();
		}
	}

	/**
	 * Registra um objeto no JNDI.
	 * 
	 * @param name
	 *            nome do objeto.
	 * @param obj
	 *            objeto.
	 * 
	 * @throws NamingException
	 *             exceção da API JNDI.
	 */
	public static void rebind(String name, JNDIObject obj) throws NamingException {
		rebind(name, (Object) obj);
	}

	/**
	 * Registra um objeto no JNDI.
	 * 
	 * @param name
	 *            nome do objeto.
	 * @param obj
	 *            objeto.
	 * 
	 * @throws NamingException
	 *             exceção da API JNDI.
	 */
	public static void rebind(String name, Object obj) throws NamingException {
		InitialContext context = new InitialContext();

		try {
			context.rebind(name, obj);
			register(context, name, obj);
		} finally {
			context.close();
		}
	}

	/**
	 * With an EventContext, the listener is registered so that later naming events keep the factory
	 * map current. Without one, a JNDIObject is added to the map directly.
	 */
	private static void register(InitialContext context, String name, Object obj) throws NamingException {
		if (obj instanceof JNDIObject) {
			if (context instanceof EventContext) {
				((EventContext) context).addNamingListener(name, EventContext.OBJECT_SCOPE, JNDIObjectFactory.LISTENER);
			} else {
				JNDIObjectFactory.addObject((JNDIObject) obj);
			}
		}
	}

	/**
	 * Procura uma referência do JNDI.
	 * 
	 * @param name
	 *            nome do objeto.
	 * @return Object objeto.
	 * 
	 * @throws NamingException
	 *             exceção da API JNDI.
	 */
	public static Object lookup(String name) throws NamingException {
		// Each call opens its own InitialContext and closes it before returning.
		InitialContext context = new InitialContext();

		try {
			return context.lookup(name);
		} finally {
			context.close();
		}
	}
}
