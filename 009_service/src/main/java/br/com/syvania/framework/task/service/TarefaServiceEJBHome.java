/*
 * Remote home of TarefaServiceEJB: create() returns a remote reference and may throw
 * RemoteException; COMP_NAME and JNDI_NAME are its lookup names.
 */
package br.com.syvania.framework.task.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface TarefaServiceEJBHome extends EJBHome {

	String COMP_NAME = "java:comp/env/ejb/TarefaServiceEJB"; //$NON-NLS-1$
	String JNDI_NAME = "netframework/filas/ejb/TarefaServiceEJB"; //$NON-NLS-1$
	
	public TarefaServiceEJB create() throws CreateException, RemoteException;
	
}
