/*
 * Runs a queue task that moves queue history through HistoricoService and keeps the number of days
 * given by the NUMERO_DIAS_DISPONIVEL task parameter. It logs a start message and gets the service
 * with the task's user info. It then checks that the parameter is present and delegates to the
 * service, logging success only if that call returns without throwing.
 */
package br.com.syvania.framework.task.filas;

import br.com.syvania.framework.core.task.AbstractNetFrameworkTask;
import br.com.syvania.framework.core.task.execption.BaseTaskException;
import br.com.syvania.framework.task.service.HistoricoService;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;

public class HistoricoFilasTask extends AbstractNetFrameworkTask {

	private static final long serialVersionUID = -4181031697441881539L;

	private static final String PARAM_NUMERO_DIAS_DISPONIVEL = "NUMERO_DIAS_DISPONIVEL";

	/**
	 * The queue id goes straight to the base task.
	 */
	public HistoricoFilasTask(Long idFila) {
		super(idFila);
	}

	@Override
	protected void executeTaskProcess() throws BaseTaskException {

		this.log.info(new BasicAttachmentMessage(super.getMessageValue("history.info.migracao"), AttachmentMessageLevel.INFO));

		HistoricoService historicoService = super.getService(HistoricoService.class, super.getUserInfo());
		Integer qtdDiasManter = super.getParameterInteger("NUMERO_DIAS_DISPONIVEL");
		// A missing parameter stops the task with a translated error before the service is ever
		// called.
		if (qtdDiasManter == null){
			throw new BaseTaskException(super.getMessageValue("history.error.qtdDiasManter.nullo"));
		}
		historicoService.executeHistoryFilas(super.getParameterInteger(PARAM_NUMERO_DIAS_DISPONIVEL));
				
		this.log.info(new BasicAttachmentMessage(super.getMessageValue("history.info.migracao.sucess"), AttachmentMessageLevel.INFO));
	}

	@Override
	protected String getAttachmentPrefixo() {
		return "HISTORICO_FILAS";
	}

}
