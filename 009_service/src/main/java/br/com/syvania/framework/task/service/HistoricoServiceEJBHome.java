/*
 * Remote home of HistoricoServiceEJB, bound at JNDI_NAME or reached through COMP_NAME in the
 * component environment; create() returns the remote stub.
 */
package br.com.syvania.framework.task.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface HistoricoServiceEJBHome extends EJBHome {

	public static String JNDI_NAME = "netframework/filas/ejb/HistoricoServiceEJB";
	
	public static String COMP_NAME = "java:comp/env/ejb/HistoricoServiceEJB";


    public HistoricoServiceEJB create() throws CreateException, RemoteException;

}
