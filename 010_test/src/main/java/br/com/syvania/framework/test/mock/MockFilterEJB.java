/*
 * Runs a method call described by FilterParams: it takes the JNDI name, the target class, the
 * method name and the argument types and values. It looks up the home object, gets a local object
 * from it and invokes the method on it by reflection. Both public entry points delegate to
 * executeInternal.
 */
package br.com.syvania.framework.test.mock;

import br.com.syvania.framework.core.facade.EJBImpl;
import br.com.syvania.framework.core.jndi.JNDIUtils;
import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.filter.FilterParams;

import java.lang.reflect.Method;

import javax.ejb.EJBLocalObject;

public class MockFilterEJB extends EJBImpl {

	private static final long serialVersionUID = 3834876871048508217L;

	public final Object executeNoTx(final FilterParams params) throws Exception {
		return executeInternal(params, false);
	}

	public final Object execute(final FilterParams params) throws Exception {
		return executeInternal(params, true);
	}

	private Object executeInternal(final FilterParams params,
			final boolean transational) throws Exception {
		Class clazz;
		String componente, method;
		Class[] argsTypes;
		Object[] argsValues;
		try {
			componente = params.getJndiName();
			clazz = params.getClazzType();
			method = params.getMethodName();
			argsTypes = params.getArgsTypes();
			argsValues = params.getArgsValues();

			// The method is looked up on the class from the params, not on the JNDI object, so the
			// local object must implement that class.
			Method service = clazz.getMethod(method, argsTypes);
			Object instance = getEJBLocalObjectJndi(componente);
			return service.invoke(instance, argsValues);
		} catch (Exception ex) {
			// Any failure is wrapped in BaseFailureException, including a missing method, a lookup
			// error, or an exception thrown by the invoked method.
			throw new BaseFailureException(ex);
		}
	}

	protected EJBLocalObject getEJBLocalObjectJndi(String jndi) {
		EJBLocalObject comp = null;
		try {
			Object home = JNDIUtils.lookup(jndi);
			// create is called reflectively with no arguments, since the home's type is only known
			// at runtime; its result must be an EJBLocalObject.
			comp = (EJBLocalObject) home.getClass().getMethod("create").invoke(home);
		} catch (Exception e) {
			throw new BaseBusinessException("error.ejb.getLocalObject", e);
		}

		return comp;
	}
}
