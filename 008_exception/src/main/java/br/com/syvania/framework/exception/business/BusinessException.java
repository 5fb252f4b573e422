/*
 * Business-side exception whose two constructors always tag it CLASSIFICATION_BUSINESS. Callers
 * supply only code, message, source and, optionally, a cause, and these are forwarded unchanged.
 */
package br.com.syvania.framework.exception.business;

import br.com.syvania.framework.exception.ExceptionClassification;

public class BusinessException extends AbstractBusinessException {

    private static final long serialVersionUID = 2168540880933011634L;

    public BusinessException(String code, String message, String source) {
    	super(code, message, source, ExceptionClassification.CLASSIFICATION_BUSINESS);
    }

    public BusinessException(String code, String message, String source, Throwable cause) {
    	super(code, message, source, ExceptionClassification.CLASSIFICATION_BUSINESS, cause);
    }

}
