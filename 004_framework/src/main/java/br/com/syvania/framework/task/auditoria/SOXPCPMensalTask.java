/*
 * Produces the monthly queue audit spreadsheet. It resolves the reference date, creates a new .xls
 * file path under the server's attachments directory, and passes it with the date to FilaService,
 * which writes the rows. The spreadsheet is then zipped beside itself and the zip attached,
 * falling back to attaching the spreadsheet if zipping throws IOException.
 */
package br.com.syvania.framework.task.auditoria;

import br.com.syvania.framework.core.task.attachments.AttachmentFileManager;
import br.com.syvania.framework.core.task.execption.BaseTaskException;
import br.com.syvania.framework.task.service.FilaService;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;
import br.com.syvania.framework.util.io.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

public class SOXPCPMensalTask extends AbstractSOXPCPTask {

	private static final long serialVersionUID = 2730045311303445325L;
	
	private final String REPORT_NAME = "PCP_MENSAL_NET_FILAS_" + DateFormatUtils.format(new Date(), "ddMMyyyy");

	public SOXPCPMensalTask(Long idFila) {
		super(idFila);
	}
	
	@Override
	protected void executeTaskProcess() throws BaseTaskException {
		FilaService filaService = super.getService(FilaService.class);
		Date reportDate = super.getDataSubmissao();
		
		// Throws BaseFailureException when the server has no attachments path configured.
		File relatorio = AttachmentFileManager.getInstance().createDistinctLogicoFile(REPORT_NAME, ".xls", super.getModuleName(), super.getServidor());
        filaService.getFilasByDataSubmissaoMensal(relatorio, reportDate);
        
        File zipFile = new File(relatorio.getParentFile().getAbsolutePath(), relatorio.getName() + ".zip");
		try {
	        ZipUtils.zipFile(zipFile, relatorio, Boolean.TRUE);
	        super.insertAttachment(super.getMessageValue("sox.mensal.attachment.info", new Object[]{ reportDate }), zipFile);
		} catch (IOException e) {
			log.error(new BasicAttachmentMessage(super.getMessageValue("sox.erro.criar.zip.file"), AttachmentMessageLevel.ERROR));
			super.insertAttachment(super.getMessageValue("sox.mensal.attachment.info", new Object[] { reportDate }), relatorio);
		}
		
	}
	
	@Override
	protected String getAttachmentPrefixo() {
		
		return "SOX_MENSAL";
	}
}
