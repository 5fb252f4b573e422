/*
 * Validation failure that collects any number of code-and-text messages under one top-level code
 * and message, tagged CLASSIFICATION_VALIDATION. Messages arrive through a constructor or
 * addValidationMessage and are kept in insertion order. getMessage renders a header line followed
 * by one line per message, and toString builds on that rendering.
 */
package br.com.syvania.framework.exception.business;

import br.com.syvania.framework.exception.ExceptionClassification;

import java.util.ArrayList;
import java.util.Collection;

public class ValidationException extends AbstractBusinessException {

    private static final long serialVersionUID = 1232007200600168129L;

    private static final String LINE_SEPARATOR = "line.separator";
    private static final String MESSAGE_SEPARATOR = ": ";

    
    public static final String SOAP_FAULT_VAL_MESSAGES_ELEM = "validationMessages";
    
    
    /**
     * The ArrayList keeps insertion order, which is the order getMessage prints the lines in.
     */
    private Collection<ValidationMessage> validationMessages = new ArrayList<ValidationMessage>();
    
    public ValidationException(String code, String message, ValidationMessage validationMessage, String acessResource) {
    	super(code, message, acessResource, ExceptionClassification.CLASSIFICATION_VALIDATION);
    	
    	// A null message is skipped, so the exception can start with only its header and receive
    	// entries later.
    	if(validationMessage != null) {
    		this.validationMessages.add(validationMessage);
    	}
    }

    public ValidationException(String code, String message, ValidationMessage validationMessage, String acessResource, Throwable cause) {
    	super(code, message, acessResource, ExceptionClassification.CLASSIFICATION_VALIDATION, cause);
    	
    	if(validationMessage != null) {
    		this.validationMessages.add(validationMessage);
    	}
    }

    public ValidationException(ValidationMessage validationMessage, String acessResource) {
    	// No top-level code or message is given here, so the header that getMessage builds reads
    	// "null: null".
    	super(null, null, acessResource, ExceptionClassification.CLASSIFICATION_VALIDATION);
    	this.validationMessages.add(validationMessage);
    }
    
    public ValidationException(ValidationMessage validationMessage, String acessResource, Throwable cause) {
    	super(null, null, acessResource, ExceptionClassification.CLASSIFICATION_VALIDATION, cause);
    	this.validationMessages.add(validationMessage);
    }
    
    public void addValidationMessage(ValidationMessage validationMessage) {
    	this.validationMessages.add(validationMessage);
    }
    
    @Override
    public String getMessage() {
    	
    	StringBuffer message = new StringBuffer();
    	
    	message.append(super.getCode());
    	message.append(MESSAGE_SEPARATOR);
    	message.append(super.getMessage());
    	// Every line, header included, ends with the platform separator, so the result always ends
    	// with one.
    	message.append(System.getProperty(LINE_SEPARATOR));
    	
    	for(ValidationMessage validationMessage : validationMessages) {
    		message.append(validationMessage.getCode());
    		message.append(MESSAGE_SEPARATOR);
    		message.append(validationMessage.getMessage());
    		message.append(System.getProperty(LINE_SEPARATOR));
    	}
    	
    	
        return message.toString();
    }
    
    @Override
    public String toString() {
    	// The base toString calls this class's getMessage, so the rendered list appears twice:
    	// once between the " # " fields and again after the "-".
    	return super.toString()+ "-" + this.getMessage();
    }
    
    /**
     * Returns the live list rather than a snapshot, so changes made through it show up in
     * getMessage.
     */
    public Collection<ValidationMessage> getValidationMessages() {
    	return this.validationMessages;
    }
    
    
    /**
     * Prints "WLI-GERAL-0001: Erro ao efetuar o teste", then the 0002 and 0003 lines, each on its
     * own line. The null ValidationMessage passed to the constructor is skipped.
     */
    public static void main(String[] args) {
    	
    	ValidationException val = new ValidationException("WLI-GERAL-0001", "Erro ao efetuar o teste", null, "TESTE");
    	    	    	
    	ValidationMessage mess2 = new ValidationMessage("WLI-GERAL-0002", "Campo 2 obrigatorio");
    	ValidationMessage mess3 = new ValidationMessage("WLI-GERAL-0003", "Campo 3 obrigatorio");

    	val.addValidationMessage(mess2);
    	val.addValidationMessage(mess3);
    	
		System.out.println(val.getMessage());
	}
    
}
