/*
 * Shared parent of the business-side exceptions. It only forwards code, message, source,
 * classification and the optional cause to the base class, and it adds no state. Each subclass
 * fixes its own classification.
 */
package br.com.syvania.framework.exception.business;

import br.com.syvania.framework.exception.AbstractBaseException;
import br.com.syvania.framework.exception.ExceptionClassification;

public class AbstractBusinessException extends AbstractBaseException {

    private static final long serialVersionUID = 8739871590000386347L;

    public AbstractBusinessException(String code, String message, String source, ExceptionClassification exceptionClassification) {
    	super(code, message, source, exceptionClassification);
    }

    public AbstractBusinessException(String code, String message, String source, ExceptionClassification exceptionClassification, Throwable cause) {
    	super(code, message, source, exceptionClassification, cause);
    }
    
}
