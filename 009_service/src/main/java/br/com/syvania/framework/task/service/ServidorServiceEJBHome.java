/*
 * Remote home of ServidorServiceEJB. Unlike the other homes here, its JNDI name sits under
 * servidores rather than filas. create() returns a remote stub.
 */
package br.com.syvania.framework.task.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ServidorServiceEJBHome extends EJBHome {
	
	public static String JNDI_NAME = "netframework/servidores/ejb/ServidorServiceEJB";
	
	public static String COMP_NAME = "java:comp/env/ejb/ServidorServiceEJB";
  
    public ServidorServiceEJB create() throws CreateException, RemoteException;

}
