/*
 * Local home of HistoricoServiceEJBLocal: lookups use the local JNDI_NAME or COMP_NAME, and
 * create() throws only CreateException.
 */
package br.com.syvania.framework.task.service;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface HistoricoServiceEJBLocalHome extends EJBLocalHome {

	public static String JNDI_NAME = "netframework/filas/ejb/local/HistoricoServiceEJB";

	public static String COMP_NAME = "java:comp/env/ejb/HistoricoServiceEJBLocal";
  
    public HistoricoServiceEJBLocal create() throws CreateException;

}
