/*
 * Remote home of GrupoTarefaServiceEJB, bound under JNDI_NAME or reached through COMP_NAME in the
 * component environment; create() returns a remote stub.
 */
package br.com.syvania.framework.task.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface GrupoTarefaServiceEJBHome extends EJBHome {

	public static String JNDI_NAME = "netframework/filas/ejb/GrupoTarefaServiceEJB";
	
	public static String COMP_NAME = "java:comp/env/ejb/GrupoTarefaServiceEJB";


    public GrupoTarefaServiceEJB create() throws CreateException, RemoteException;

}
