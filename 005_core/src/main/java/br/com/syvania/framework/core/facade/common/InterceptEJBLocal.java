/*
 * Local, in-process view of the interceptor bean's single execute operation.
 */
package br.com.syvania.framework.core.facade.common;

import br.com.syvania.framework.util.filter.FilterParams;

import javax.ejb.EJBLocalObject;

/**
 * EJB 2.0 Local interface for InterceptEJB.
 *
 */


public interface InterceptEJBLocal extends EJBLocalObject {

  /**
   * Declares plain Exception, so every caller must catch or rethrow it.
   */
  public Object execute(FilterParams filter) throws Exception;

}
