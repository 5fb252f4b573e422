package br.com.syvania.framework.core.facade.helper;

import java.security.Principal;
import java.util.Map;

/**
 * Interface que define o estado da aplicação.
 * Na prática isso é representado pelo o usuário logado atualmente
 * e por informações adicionais associadas a ele.
 * 
 * 
 */
public interface State {
	
	Principal getPrincipal();
	
	/**
	 * Extra data tied to the current user, keyed by free-form strings.
	 */
	Map<String, Object> getStateInfo();

}
