/*
 * Base for the audit report tasks. It works out the report's reference date from the task
 * parameter paramDate, using the current moment when that parameter is blank, and it supplies the
 * semicolon field separator that subclasses put between columns.
 */
package br.com.syvania.framework.task.auditoria;

import br.com.syvania.framework.core.task.AbstractNetFrameworkTask;
import br.com.syvania.framework.core.task.execption.BaseTaskException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractSOXPCPTask extends AbstractNetFrameworkTask {

	private static final String PARAM_DATE = "paramDate";
	
	private static final String SEPARADOR_CAMPO = ";";
	
	private static final SimpleDateFormat DATE_FORMAT_DATA_SUBMISSION = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	public AbstractSOXPCPTask(Long idFila) {
		super(idFila);
	}
	
	/**
	 * Parses paramDate with the pattern day/month/year hour:minute:second. If parsing fails, it
	 * records an error message carrying the queue id and throws BaseTaskException.
	 */
	protected Date getDataSubmissao(){
		String paramDate = super.getParameterString(PARAM_DATE);
		Date dataSubmissao = null;
		if(StringUtils.isNotBlank(paramDate)){
			try {
				// The format is a shared static SimpleDateFormat, which is not thread-safe, so
				// concurrent tasks must lock it while parsing.
				synchronized (DATE_FORMAT_DATA_SUBMISSION) {
					dataSubmissao = DATE_FORMAT_DATA_SUBMISSION.parse(paramDate);
				}
			} catch (Exception e) { 
				String message = super.getMessageValue("sox.data.submissao.invalida", new Object[] { super.getIdFila()});
				super.addMessageError(message);
				throw new BaseTaskException(message);
			}
		} else {
			dataSubmissao = new Date();
		}
		return dataSubmissao;
	}
	
	protected String getSeparador(){
		return SEPARADOR_CAMPO;
	}

}
