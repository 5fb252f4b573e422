/*
 * Local home of SimpleCadTaskEJBLocal: create() yields a same-JVM reference, looked up by
 * COMP_NAME under java:comp/env or by JNDI_NAME.
 */
package br.com.syvania.framework.task.service;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface of SimpleCadTaskEJBLocal.
 */
public interface SimpleCadTaskEJBLocalHome extends EJBLocalHome {
	String COMP_NAME = "java:comp/env/ejb/SimpleCadTaskEJBLocal"; //$NON-NLS-1$
	String JNDI_NAME = "netframework/filas/ejb/local/SimpleCadEJB"; //$NON-NLS-1$

	public SimpleCadTaskEJBLocal create() throws CreateException;
}
