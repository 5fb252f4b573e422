/*
 * Remote home of SimpleCadTaskEJB: its JNDI_NAME ends in SimpleCadEJB while COMP_NAME ends in
 * SimpleCadTaskEJB, and create() returns the remote stub.
 */
package br.com.syvania.framework.task.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface SimpleCadTaskEJBHome extends EJBHome {

	public static String JNDI_NAME = "netframework/filas/ejb/SimpleCadEJB";
	
	public static String COMP_NAME = "java:comp/env/ejb/SimpleCadTaskEJB";


    public SimpleCadTaskEJB create() throws CreateException, RemoteException;

}
