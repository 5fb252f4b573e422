/*
 * Remote home of ScheduleServiceEJB, bound at JNDI_NAME or reached through COMP_NAME in the
 * component environment; create() returns the remote stub.
 */
package br.com.syvania.framework.task.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ScheduleServiceEJBHome extends EJBHome {

	public static String JNDI_NAME = "netframework/filas/ejb/ScheduleServiceEJB";
	
	public static String COMP_NAME = "java:comp/env/ejb/ScheduleServiceEJB";


    public ScheduleServiceEJB create() throws CreateException, RemoteException;

}
