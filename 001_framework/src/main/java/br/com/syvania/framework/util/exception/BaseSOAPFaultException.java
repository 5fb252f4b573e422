/*
 * SOAP fault exception built from a fault's code, string, actor and detail, or copied from another
 * such exception through those same getters. The actor is kept in its own field, so getFaultActor
 * returns whatever setFaultActor last stored, while the value given to the superclass stays
 * unchanged.
 */
package br.com.syvania.framework.util.exception;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.Detail;

public class BaseSOAPFaultException extends SOAPFaultException {

  private static final long serialVersionUID = 4492588135175197051L;

  private String faultActor;

  public BaseSOAPFaultException(
      QName faultCode,
      String faultString,
      String faultActor,
      Detail faultDetail) {
	  super(faultCode, faultString, faultActor, faultDetail);
	  this.faultActor = faultActor;
  }

  public BaseSOAPFaultException(SOAPFaultException exception) {
    this(
        exception.getFaultCode(),
        exception.getFaultString(),
        exception.getFaultActor(),
        exception.getDetail());
  }

  public String getFaultActor() {
    return faultActor;
  }

  public void setFaultActor(String faultActor) {
    this.faultActor = faultActor;
  }
}
