/*
 * Remote home of FilaServiceEJB: the bean is looked up by JNDI_NAME, or by COMP_NAME in the
 * caller's component environment, and create() then returns a remote stub.
 */
package br.com.syvania.framework.task.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface FilaServiceEJBHome extends EJBHome {

	public static String JNDI_NAME = "netframework/filas/ejb/FilaServiceEJB";
	
	public static String COMP_NAME = "java:comp/env/ejb/FilaServiceEJB";


    public FilaServiceEJB create() throws CreateException, RemoteException;

}
