/*
 * Produces the monthly schedule audit spreadsheet. It resolves the reference date, obtains a new
 * .xls file path in the server attachments directory, and hands that file and the date to
 * AgendaService, which writes the report content. The result is then zipped beside the spreadsheet
 * and the zip attached, or the bare spreadsheet attached if zipping throws IOException.
 */
package br.com.syvania.framework.task.auditoria;

import br.com.syvania.framework.core.task.attachments.AttachmentFileManager;
import br.com.syvania.framework.core.task.execption.BaseTaskException;
import br.com.syvania.framework.task.service.AgendaService;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;
import br.com.syvania.framework.util.io.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SOXPCPMensalAgendaTask extends AbstractSOXPCPTask {
	
	/**
	 * Evaluated at construction, so it carries the day the task object was built, not the
	 * reference date.
	 */
	private final String REPORT_NAME = "PCP_SOX_AGENDA_" + DateFormatUtils.format(new Date(), "ddMMyyyy");
	
	private static final long serialVersionUID = -1533007114493510344L;
	
	private static final Log log = LogFactory.getLog(SOXPCPMensalAgendaTask.class);

	/**
	 * @param idFila
	 */
	public SOXPCPMensalAgendaTask(Long idFila) {
		super(idFila);
	}
	
	@Override
	protected void executeTaskProcess() throws BaseTaskException { 
		AgendaService agendaService = super.getService(AgendaService.class);
		
		Date reportDate = getDataSubmissao();
		
		// Only a path is obtained here; nothing is written until the service call below fills it.
		File relatorio = AttachmentFileManager.getInstance().createDistinctLogicoFile(REPORT_NAME, ".xls", getModuleName(), super.getServidor());
		
        agendaService.getAgendaVigenteMensal(relatorio, reportDate);
		
		File zipFile = new File(relatorio.getParentFile().getAbsolutePath(), relatorio.getName() + ".zip");
		try {
			ZipUtils.zipFile(zipFile, relatorio, Boolean.TRUE);
			super.insertAttachment(super.getMessageValue("sox.mensal.agenda.attachment.info", new Object[]{ reportDate }), zipFile);
		} catch (IOException e) {
			log.error(new BasicAttachmentMessage(super.getMessageValue("sox.erro.criar.zip.file"), AttachmentMessageLevel.ERROR));
			super.insertAttachment(super.getMessageValue("sox.mensal.agenda.attachment.info", new Object[] { reportDate }), relatorio);
		}
	}
	
	@Override
	protected String getAttachmentPrefixo() {
		
		return "SOX_AGENDA_MENSAL";
	}
}
