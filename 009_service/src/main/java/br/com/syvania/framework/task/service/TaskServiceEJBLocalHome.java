/*
 * Local home of TaskServiceEJBLocal: create() returns a same-JVM reference, found by COMP_NAME in
 * java:comp/env or by JNDI_NAME.
 */
package br.com.syvania.framework.task.service;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface TaskServiceEJBLocalHome extends EJBLocalHome {

	String COMP_NAME = "java:comp/env/ejb/TaskServiceEJBLocal"; //$NON-NLS-1$
	String JNDI_NAME = "netframework/filas/ejb/local/TaskServiceEJB"; //$NON-NLS-1$
	
	public TaskServiceEJBLocal create() throws CreateException;
	
}
