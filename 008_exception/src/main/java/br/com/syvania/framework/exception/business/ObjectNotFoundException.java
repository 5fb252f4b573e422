/*
 * Business-side exception that also always tags itself CLASSIFICATION_BUSINESS and carries no
 * extra state. Only its type tells it apart from BusinessException when callers catch or inspect
 * it.
 */
package br.com.syvania.framework.exception.business;

import br.com.syvania.framework.exception.ExceptionClassification;

public class ObjectNotFoundException extends AbstractBusinessException {

    private static final long serialVersionUID = -8255971970708244912L;

    public ObjectNotFoundException(String code, String message, String source) {
    	super(code, message, source, ExceptionClassification.CLASSIFICATION_BUSINESS);
    }

    public ObjectNotFoundException(String code, String message, String source, Throwable cause) {
    	super(code, message, source, ExceptionClassification.CLASSIFICATION_BUSINESS, cause);
    }

}
