/*
 * Local home of TarefaServiceEJBLocal: create() returns a same-JVM reference, found by COMP_NAME
 * in java:comp/env or by JNDI_NAME.
 */
package br.com.syvania.framework.task.service;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface TarefaServiceEJBLocalHome extends EJBLocalHome {

	String COMP_NAME = "java:comp/env/ejb/TarefaServiceEJBLocal"; //$NON-NLS-1$
	String JNDI_NAME = "netframework/filas/ejb/local/TarefaServiceEJB"; //$NON-NLS-1$
	
	public TarefaServiceEJBLocal create() throws CreateException;
	
}
