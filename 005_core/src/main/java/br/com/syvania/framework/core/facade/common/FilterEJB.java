package br.com.syvania.framework.core.facade.common;

import br.com.syvania.framework.util.filter.FilterParams;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * FilterEJB is a filter for EJBs. The class extends EJBObject, so it's 
 * accessed by remote calls.
 * <p>
 * The filter parameters are given as a <code>FilterParams</code>.
 * <p>
 *
 * @see     br.com.syvania.framework.core.facade.common.FilterEJBHome
 * @see     br.com.syvania.framework.core.facade.common.FilterEJBLocal
 * @see     br.com.syvania.framework.core.facade.common.FilterEJBLocalHome
 * @see     br.com.syvania.framework.util.filter.FilterParams
 *
 */


public interface FilterEJB extends EJBObject {

  /**
   * Remote call, so the FilterParams and the returned object are serialized; both must be
   * serializable, and changes the bean makes to filter never reach the caller.
   */
  public Object execute(FilterParams filter) throws Exception, RemoteException;

}
