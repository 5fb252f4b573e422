/*
 * Local home of GrupoTarefaServiceEJBLocal, found by its local JNDI_NAME or COMP_NAME; create()
 * returns the local view and throws only CreateException.
 */
package br.com.syvania.framework.task.service;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface GrupoTarefaServiceEJBLocalHome extends EJBLocalHome {

	public static String JNDI_NAME = "netframework/filas/ejb/local/GrupoTarefaServiceEJB";

	public static String COMP_NAME = "java:comp/env/ejb/GrupoTarefaServiceEJBLocal";
  
    public GrupoTarefaServiceEJBLocal create() throws CreateException;

}
