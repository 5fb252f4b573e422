/*
 * Builds the daily report of queue executions. It resolves the reference date and fetches that
 * day's queue entries from FilaService. It then writes a header plus one semicolon-separated line
 * per entry into a new text file under the server's attachments directory, and records the row
 * count as a statistic message. Finally it zips the file next to itself and attaches the zip, or
 * attaches the plain text file if zipping throws IOException.
 */
package br.com.syvania.framework.task.auditoria;

import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.task.attachments.AttachmentFileManager;
import br.com.syvania.framework.core.task.execption.BaseTaskException;
import br.com.syvania.framework.file.writer.NoLayoutGenerateFile;
import br.com.syvania.framework.task.service.FilaService;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;
import br.com.syvania.framework.util.io.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * Gera arquivo diário com a relação de eventos que ocorreram no sistema NetFilas.
 *
 */
public class SOXPCPDiarioTask extends AbstractSOXPCPTask { 
	
	/**
	 * Fixed when the task object is created, so the name carries the construction day rather than
	 * the reference date; AttachmentFileManager later appends an _HHmmss_ stamp and may truncate
	 * it.
	 */
	private final String REPORT_NAME = "PCP_DIARIO_NET_FILAS_" + DateFormatUtils.format(new Date(), "ddMMyyyy");
	
	/**
	 * The pattern contains the separator, so one formatted date fills both the DATA and HORA
	 * columns.
	 */
	private static final SimpleDateFormat DATE_FORMAT_REPORT = new SimpleDateFormat("dd/MM/yyyy;HH:mm:ss");

	private final StringBuffer REPORT_HEADER = new StringBuffer("DATA;HORA;JOBNAME;DESCRICAO;RETURN CODE;STATUS");

	private static final long serialVersionUID = 3167979253860267292L;
	
	/**
	 * @param idFila
	 */
	public SOXPCPDiarioTask(Long idFila) {
		super(idFila);
	}
	
	@Override
	protected void executeTaskProcess() throws BaseTaskException { 
		
		//obtem parâmetros de processamento 
		FilaService filaService = super.getService(FilaService.class);
		Date reportDate = getDataSubmissao();
		
		Collection<FilaBean> filas = filaService.getFilasByDataSubmissaoDiario(reportDate);
		int qtdRegistro = filas.size();
		
		// Throws BaseFailureException when the server has no attachments path; the file lands in
		// that path plus the upper-cased module name and a yyMMdd folder.
		File reportFile = AttachmentFileManager.getInstance().createDistinctLogicoFile(REPORT_NAME, ".txt", getModuleName(), super.getServidor());
		
		NoLayoutGenerateFile formatFile = new NoLayoutGenerateFile(reportFile);
		formatFile.addLine(REPORT_HEADER);
		
	    for (FilaBean bean: filas) {
	    	 StringBuffer sb = new StringBuffer();
	    	 apendaCampos(sb, bean);
	    	 formatFile.addLine(sb.toString());
	    }
		
	    // The file returned by finalizar is the one zipped and attached below, not reportFile.
	    File report = formatFile.finalizar();
	    
		super.addMessage(new BasicAttachmentMessage(super.getMessageValue("sox.quantidade.registros", new Object[] { qtdRegistro }), AttachmentMessageLevel.STATISTIC));
		// The zip sits in the same folder, named after the report with ".zip" added, e.g. X.txt
		// becomes X.txt.zip.
		File zipFile = new File(report.getParentFile().getAbsolutePath(), report.getName() + ".zip");
		try {
			ZipUtils.zipFile(zipFile, report, Boolean.TRUE);
			super.insertAttachment(super.getMessageValue("sox.diario.attachment.info", new Object[] { reportDate }), zipFile);
		} catch (IOException e) {
			log.error(new BasicAttachmentMessage(super.getMessageValue("sox.erro.criar.zip.file"), AttachmentMessageLevel.ERROR));
			super.insertAttachment(super.getMessageValue("sox.diario.attachment.info", new Object[] { reportDate }), report);
		}
	}

	/**
	 * Apenda os campos do arquivo texto
	 * @param sb
	 * @param bean
	 */
	protected void apendaCampos(StringBuffer sb, FilaBean bean) {
		// Uses the first date present, in the order end, start, submission. With none, it logs an
		// error for that entry and appends one separator, which together with the separator below
		// leaves DATA and HORA empty so the columns still line up.
		synchronized (DATE_FORMAT_REPORT) {
		if(bean.getDataFim() != null){
			sb.append(DATE_FORMAT_REPORT.format(bean.getDataFim()));
		} else if(bean.getDataInicio() != null){
			sb.append(DATE_FORMAT_REPORT.format(bean.getDataInicio()));
		} else if(bean.getDataSubmissao() != null){
			sb.append(DATE_FORMAT_REPORT.format(bean.getDataSubmissao()));
		} else {
			super.addMessageError(super.getMessageValue("sox.data.submissao.invalida", new Object[] { bean.getId()}));
			sb.append(getSeparador());
		}
		}
		sb.append(getSeparador());
		sb.append(bean.getTarefa().getNome());
		sb.append(getSeparador());
		sb.append(bean.getTarefa().getDescricao());
		sb.append(getSeparador());
		sb.append(bean.getStatusFila().getValue());
		sb.append(getSeparador());
		// The status label comes from a message key formed by prefixing "sox." to the status
		// description key.
		sb.append(super.getMessageValue("sox." + bean.getStatusFila().getDescriptionKey()));
	}
	
	@Override
	protected String getAttachmentPrefixo() {
		return "SOX_DIARIO";
	}
	
}
