package br.com.syvania.framework.core.facade.common;

import br.com.syvania.framework.util.filter.FilterParams;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * InterceptEJB is an interceptor for EJBs. The class extends EJBObject, so it's 
 * accessed by remote calls.
 * <p>
 * The parameters are given as a <code>FilterParams</code>.
 * <p>
 *
 * @see     br.com.syvania.framework.core.facade.common.InterceptEJBHome
 * @see     br.com.syvania.framework.core.facade.common.InterceptEJBLocal
 * @see     br.com.syvania.framework.core.facade.common.InterceptEJBLocalHome
 * @see     br.com.syvania.framework.util.filter.FilterParams
 *
 */


public interface InterceptEJB extends EJBObject {

  /**
   * Same contract as FilterEJB.execute: parameters and result are serialized across the remote
   * call, so the caller never sees changes the bean makes to filter.
   */
  public Object execute(FilterParams filter) throws Exception, RemoteException;

}
