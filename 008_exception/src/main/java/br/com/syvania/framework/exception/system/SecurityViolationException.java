/*
 * System-side exception tagged CLASSIFICATION_SECURITY. Its two constructors take code, message,
 * source and an optional cause and forward them unchanged to the system parent.
 */
package br.com.syvania.framework.exception.system;

import br.com.syvania.framework.exception.ExceptionClassification;

public class SecurityViolationException extends AbstractSystemException {

    private static final long serialVersionUID = 6481531083554136303L;

    public SecurityViolationException(String code, String message, String source) {
    	super(code, message, source, ExceptionClassification.CLASSIFICATION_SECURITY);
    }

    public SecurityViolationException(String code, String message, String source, Throwable cause) {
    	super(code, message, source, ExceptionClassification.CLASSIFICATION_SECURITY, cause);
    }

}
