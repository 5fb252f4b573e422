/*
 * Local home of FilaServiceEJBLocal: it is found by its local JNDI_NAME or COMP_NAME, and create()
 * returns the local view without RemoteException.
 */
package br.com.syvania.framework.task.service;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface FilaServiceEJBLocalHome extends EJBLocalHome {

	public static String JNDI_NAME = "netframework/filas/ejb/local/FilaServiceEJB";

	public static String COMP_NAME = "java:comp/env/ejb/FilaServiceEJBLocal";
  
    public FilaServiceEJBLocal create() throws CreateException;

}
