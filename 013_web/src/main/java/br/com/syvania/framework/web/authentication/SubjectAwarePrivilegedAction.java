package br.com.syvania.framework.web.authentication;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;

/**
 * Interface a ser implementada pelas actions quando se precisa ter acesso ao subject utilizado para executar o PrivilegedAction.
 */
public interface SubjectAwarePrivilegedAction<T> extends PrivilegedAction<T>{

	/**
	 * Seta o subject utilizado na execução desta action.
	 * 
	 * @param subject
	 *            Subject utilizado na execução desta action depois que ele tenha se autenticado com sucesso.
	 */
	public void setSubject(Subject subject);

	/**
	 * Executa a action.
	 * 
	 * @return Resultado (de tipo genérico
	 *         T) da execução da ação.
	 */
	public T run();
}
