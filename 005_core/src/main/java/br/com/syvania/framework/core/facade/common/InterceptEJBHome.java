package br.com.syvania.framework.core.facade.common;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.0 Home interface for InterceptEJB.
 * 
 * For more information about execute method see <code>InterceptEJB</code> 
 * 
 * @see     br.com.syvania.framework.core.facade.common.InterceptEJB
 */
public interface InterceptEJBHome extends EJBHome {

  public static final String COMP_NAME = "java:comp/env/ejb/InterceptEJB";
  
  /**
   * Global name, usable from code outside any component; COMP_NAME works only where a matching ejb
   * reference is declared.
   */
  public static final String JNDI_NAME = "@APPLICATION/netframework/ejb/InterceptEJB";
  
  InterceptEJB create() throws CreateException, RemoteException;

}
