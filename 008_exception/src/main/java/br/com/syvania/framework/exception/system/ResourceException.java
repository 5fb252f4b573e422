/*
 * System-side exception whose constructors always tag it CLASSIFICATION_RESOURCE. Code, message,
 * source and any cause pass unchanged to the system parent.
 */
package br.com.syvania.framework.exception.system;

import br.com.syvania.framework.exception.ExceptionClassification;

public class ResourceException extends AbstractSystemException {

    private static final long serialVersionUID = 2486035257102691731L;

    public ResourceException(String code, String message, String source) {
    	super(code, message, source, ExceptionClassification.CLASSIFICATION_RESOURCE);
    }

    public ResourceException(String code, String message, String source, Throwable cause) {
    	super(code, message, source, ExceptionClassification.CLASSIFICATION_RESOURCE, cause);
    }

}
