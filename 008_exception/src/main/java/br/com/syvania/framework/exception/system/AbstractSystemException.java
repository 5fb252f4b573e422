/*
 * Abstract parent of the system-side exceptions. It adds no state and only forwards code, message,
 * source, classification and the optional cause to the base class, while each concrete subclass
 * fixes the classification.
 */
package br.com.syvania.framework.exception.system;

import br.com.syvania.framework.exception.AbstractBaseException;
import br.com.syvania.framework.exception.ExceptionClassification;

public abstract class AbstractSystemException extends AbstractBaseException {

    private static final long serialVersionUID = -3611054973080576119L;

    public AbstractSystemException(String code, String message, String source, ExceptionClassification exceptionClassification) {
    	super(code, message, source, exceptionClassification);
    }
    
    public AbstractSystemException(String code, String message, String source, ExceptionClassification exceptionClassification, Throwable cause) {
    	super(code, message, source, exceptionClassification, cause);
    }

}
