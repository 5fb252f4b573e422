package br.com.syvania.framework.core.facade.helper;

import br.com.syvania.framework.core.bean.ApplicationIdentifierAware;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.security.Principal;
import java.util.Properties;

/**
 * Mantém, por thread, o acesso ao estado do usuário para que
 * serviços possam consultá-lo.
 * 
 * 
 */
public final class StateHolderContext implements ApplicationIdentifierAware {

	private static final String GET_PROPERTIES = "getProperties";

	private StateCallback callback;

	/**
	 * One instance per thread, created on that thread's first getInstance call; a callback set on
	 * one thread is not seen by others.
	 */
	private static ThreadLocal<StateHolderContext> principalThreaLocal = new ThreadLocal<StateHolderContext>() {
		@Override
		protected StateHolderContext initialValue() {
			return new StateHolderContext();
		}
	};

	// instâncias apenas via getInstance()
	private StateHolderContext() {
	}

	/**
	 * Retorna a instância desta classe associada à thread atual.
	 * 
	 * @return
	 */
	public static StateHolderContext getInstance() {
		return principalThreaLocal.get();
	};

	/**
	 * Define o callback usado para acessar o estado e, por meio dele,
	 * o principal do usuário.
	 * 
	 * @param callback
	 */
	public void setCallback(StateCallback callback) {
		this.callback = callback;
	}

	/**
	 * @return principal do estado atual.
	 */
	public Principal getPrincipal() {
		// setCallback must have been called on this thread first, otherwise this throws
		// NullPointerException.
		return callback.getState().getPrincipal();
	}

	public String getApplicationIdentifier() {
		return getProperty("application.name");
	}
	
	public String getContextName() {
		return getProperty("context.name");
	}
	
	private String getProperty(String propertyName) {
		String result = "";
		try {
			// Calls a no-argument getProperties on the principal's runtime class. Any failure,
			// including a missing callback or method, leaves the result "", while a property
			// absent from the returned Properties gives null.
			Properties properties = (Properties) ReflectionUtil.invokeMethod(GET_PROPERTIES, null, null, getPrincipal(), getPrincipal().getClass());
			result = properties.getProperty(propertyName);
		} catch (Exception e) {
			// propriedades indisponíveis: mantém o resultado atual
		}
		return result;
	}
}
