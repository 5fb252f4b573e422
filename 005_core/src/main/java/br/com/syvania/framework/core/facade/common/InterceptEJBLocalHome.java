/*
 * Local home that creates InterceptEJBLocal instances and carries their lookup names.
 */
package br.com.syvania.framework.core.facade.common;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * EJB 2.0 Local Home interface for InterceptEJB.
 *
 */

public interface InterceptEJBLocalHome extends EJBLocalHome {

  /**
   * Resolves only where the caller's descriptor maps it with an ejb-local-ref.
   */
  public static final String COMP_NAME = "java:comp/env/ejb/InterceptEJBLocal";
  
  public static final String JNDI_NAME = "@APPLICATION/netframework/ejb/local/InterceptEJB";
  
	InterceptEJBLocal create() throws CreateException;

}
