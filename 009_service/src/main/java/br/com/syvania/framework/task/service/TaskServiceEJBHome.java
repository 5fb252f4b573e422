/*
 * Remote home of TaskServiceEJB: create() returns a remote reference and may throw
 * RemoteException; COMP_NAME and JNDI_NAME are its lookup names.
 */
package br.com.syvania.framework.task.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface TaskServiceEJBHome extends EJBHome {

	String COMP_NAME = "java:comp/env/ejb/TaskServiceEJB"; //$NON-NLS-1$
	String JNDI_NAME = "netframework/filas/ejb/TaskServiceEJB"; //$NON-NLS-1$
	
	public TaskServiceEJB create() throws CreateException, RemoteException;
	
}
