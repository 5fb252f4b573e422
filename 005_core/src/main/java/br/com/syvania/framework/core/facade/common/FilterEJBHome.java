package br.com.syvania.framework.core.facade.common;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.0 Home interface for FilterEJB.
 * 
 * For more information about execute method see <code>FilterEJB</code> 
 * 
 * @see     br.com.syvania.framework.core.facade.common.FilterEJB
 */
public interface FilterEJBHome extends EJBHome {

  /**
   * Component-relative name; it resolves only inside a component whose deployment declares a
   * matching ejb reference, unlike JNDI_NAME.
   */
  public static final String COMP_NAME = "java:comp/env/ejb/FilterEJB";
  
  public static final String JNDI_NAME = "@APPLICATION/netframework/ejb/FilterEJB";
  
  FilterEJB create() throws CreateException, RemoteException;

}
