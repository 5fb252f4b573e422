/*
 * Unchecked base class for the framework's exceptions. Each instance carries a code, a source
 * label, a classification and its creation time, as well as the standard message and an optional
 * cause. Subclasses pass these values up through one of the two constructors. After construction,
 * only additionalInformation can be changed, through its setter.
 */
package br.com.syvania.framework.exception;

import java.io.Serializable;
import java.util.Date;

public abstract class AbstractBaseException extends RuntimeException implements Serializable {

    private static final long serialVersionUID = -6687784432425061894L;

    private String code;

    /**
     * Set when the instance is built, so it records when the exception was created, not when it
     * was thrown or caught.
     */
    private Date exceptionDate = new Date();

    private String source;
    
    private Serializable additionalInformation;
    
    private ExceptionClassification exceptionClassification;
    
    public AbstractBaseException(String code, String message, String source, ExceptionClassification exceptionClassification) {
    	super(message);
    	this.code = code;
    	this.source = source;
    	this.exceptionClassification = exceptionClassification;
    }

    public AbstractBaseException(String code, String message, String source, ExceptionClassification exceptionClassification, Throwable cause) {
    	super(message, cause);
    	this.code = code;
    	this.source = source;
    	this.exceptionClassification = exceptionClassification;
    }
    
    public Serializable getAdditionalInformation() {
		return additionalInformation;
	}

	public void setAdditionalInformation(Serializable additionalInformation) {
		this.additionalInformation = additionalInformation;
	}

	public String getCode() {
        return code;
    }

    public Date getExceptionDate() {
        return exceptionDate;
    }

    public String getSource() {
        return source;
    }
    
    public ExceptionClassification getExceptionClassification() {
		return exceptionClassification;
	}

	@Override
    public String toString() {
        // Joins code, message and source with " # ", and a null value prints as "null". Because
        // getMessage is resolved on the runtime class, a subclass that overrides it also changes
        // this text.
        return getCode() + " # " + getMessage() + " # " + getSource();
    }

}
