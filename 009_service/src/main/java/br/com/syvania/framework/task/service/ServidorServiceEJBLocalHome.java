/*
 * Local home of ServidorServiceEJBLocal, bound under the servidores local name; create() throws
 * only CreateException.
 */
package br.com.syvania.framework.task.service;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ServidorServiceEJBLocalHome extends EJBLocalHome {

	public static String JNDI_NAME = "netframework/servidores/ejb/local/ServidorServiceEJB";

	public static String COMP_NAME = "java:comp/env/ejb/ServidorServiceEJBLocal";
  
    public ServidorServiceEJBLocal create() throws CreateException;

}
