package br.com.syvania.framework.core.facade.helper;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe default para {@link State} em EJBs.
 * 
 * 
 */
public class DefaultEJBState implements State {

	private Log log = LogFactory.getLog(DefaultEJBState.class);

	private EJBContext context;

	private Map<String, Object> stateInfo = new HashMap<String, Object>();

	/**
	 * Único construtor; recebe o contexto do EJB de onde o principal é obtido.
	 * 
	 * @param context
	 */
	public DefaultEJBState(EJBContext context) {
		this.context = context;
	}

	/**
	 * @return callerprincipal do EJB.
	 */
	public Principal getPrincipal() {
		// getCallerPrincipal throws IllegalStateException when the container refuses it; that
		// exception is logged at debug level and rethrown wrapped in BaseFailureException, so
		// callers never see the raw IllegalStateException.
		try {
			return context.getCallerPrincipal();
		} catch (IllegalStateException e) {
			log.debug(e.getMessage(), e);
			throw new BaseFailureException(
					"Metodo sem roles espeficadas. \n"
							+ "Necessario estender classes padrao e implementar o métodos chamado especificando as roles.",
					e);
		}
	}
	
	/**
	 * Returns the same map on every call, so entries put by one caller are seen by all later users
	 * of this state.
	 */
	public Map<String, Object> getStateInfo() {
		return stateInfo;
	}
}
