/*
 * System-side exception whose constructors always tag it CLASSIFICATION_UNEXPECTED. They forward
 * code, message, source and any cause unchanged.
 */
package br.com.syvania.framework.exception.system;

import br.com.syvania.framework.exception.ExceptionClassification;

public class SystemException extends AbstractSystemException {

	private static final long serialVersionUID = -940671045434353822L;

	public SystemException(String code, String message, String source) {
		super(code, message, source, ExceptionClassification.CLASSIFICATION_UNEXPECTED);
	}

	public SystemException(String code, String message, String source, Throwable cause) {
		super(code, message, source, ExceptionClassification.CLASSIFICATION_UNEXPECTED, cause);
	}

}
