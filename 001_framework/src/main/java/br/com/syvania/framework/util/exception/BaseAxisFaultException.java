/*
 * Builds an Axis fault from an existing one through AxisFault's exception-taking constructor.
 */
package br.com.syvania.framework.util.exception;

import org.apache.axis.AxisFault;

public class BaseAxisFaultException extends AxisFault {

  private static final long serialVersionUID = 1L;

  public BaseAxisFaultException(AxisFault exception) {
    super(exception);
  }
}
