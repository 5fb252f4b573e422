/*
 * Exception handler tied to one queue id that turns business exceptions into a single failure
 * message. handlerException first lets the base handler convert the throwable. For a
 * BaseBusinessResourcesException, it then translates each error key with its parameters from the
 * exception's bundle and joins the texts after an "ID FILA" prefix.
 */
package br.com.syvania.framework.task.util.exception;

import br.com.syvania.framework.util.exception.BaseBusinessResourcesException;
import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.resources.MessageResourceTranslator;

import java.util.ArrayList;

/**
 * Utilitario para recuperar mensagens no tratador de exceções. <br/>
 * 
 */
public class TaskExceptionHandler extends BaseExceptionHandler {

	private Long idFila;

	private TaskExceptionHandler(Long idFila) {
		super();
		this.idFila = idFila;
	}
	
	/**
	 * Each call makes a new handler, so a queue id is never shared between callers.
	 */
	public static final TaskExceptionHandler getInstance(Long idFila) {
		TaskExceptionHandler taskExceptionHandler = new TaskExceptionHandler(idFila);
		return taskExceptionHandler;
	}
	
	@Override
	public RuntimeException handlerException(Throwable e) {
		RuntimeException exception = super.handlerException(e);

		if( exception != null &&  BaseBusinessResourcesException.class.isAssignableFrom(exception.getClass()) ) {
			String bundle = ((BaseBusinessResourcesException)exception).getBundlePath();	
			StringBuffer message = new StringBuffer();
			
			message.append("ID FILA : " + idFila);
			
			ArrayList<String> keys = ((BaseBusinessResourcesException)exception).getErrorKeys();
			for (String key : keys) {
				Object[] parameters = ((BaseBusinessResourcesException)exception).getErrorParameters(key);
				
				// Keys whose translation is null are left out. With idFila 7 and translated keys A
				// and B, the text is "ID FILA : 7. \n\r <br>A. \n\r <br>B".
				String messageTranslated = MessageResourceTranslator.getString(bundle , key, parameters);
				
				if( messageTranslated != null ) {
					message.append(". \n\r <br>");
					message.append(messageTranslated);
				}
			}
			
			if( message.length() > 0 ) {
				// The converted exception is kept as the cause.
				return new BaseFailureException(message.toString(), exception);
			}
		}
		

		return exception;
	}
	
}
