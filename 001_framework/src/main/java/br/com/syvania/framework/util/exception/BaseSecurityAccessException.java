/*
 * Failure raised for RMI and local EJB access denials; each constructor hands the denial to
 * BaseFailureException's throwable constructor.
 */
package br.com.syvania.framework.util.exception;

import java.rmi.AccessException;

import javax.ejb.AccessLocalException;

public class BaseSecurityAccessException extends BaseFailureException {

  private static final long serialVersionUID = -4820369434645944043L;

  public BaseSecurityAccessException(AccessException exception) {
    super(exception);
  }

  public BaseSecurityAccessException(AccessLocalException exception) {
    super(exception);
  }
}
