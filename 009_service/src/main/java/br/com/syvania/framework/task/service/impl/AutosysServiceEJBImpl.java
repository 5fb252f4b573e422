package br.com.syvania.framework.task.service.impl;

import br.com.syvania.framework.core.bean.task.ControleAutosysBean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.MensagemAutosysBean;
import br.com.syvania.framework.core.bean.task.types.StatusAutosys;

import java.util.Date;

/**
 * Session bean of the Autosys control service (AutosysServiceEJB / AutosysServiceEJBLocal). A
 * queue entry without an Autosys control row is left alone.
 */
public class AutosysServiceEJBImpl extends AbstractTaskServiceEJBImpl {

	private static final long serialVersionUID = 2750135484620212811L;

	/**
	 * Marca o controle como PROCESSANDO e conta a execucao.
	 */
	public void startProcess(Long lngidFila) {
		ControleAutosysBean controle = getControleAutosys(lngidFila);
		if (controle != null) {
			Date agora = new Date();
			controle.setStatusAutosys(StatusAutosys.PROCESSANDO);
			controle.setDataInicio(agora);
			controle.setDataFim(null);
			controle.setQtdExecucoes(Integer.valueOf(controle.getQtdExecucoes() == null ? 1 : controle.getQtdExecucoes().intValue() + 1));
			if (controle.getDataPrimeiraExecucao() == null) {
				controle.setDataPrimeiraExecucao(agora);
			}
			controle.setDataUltimaExecucao(agora);
		}
	}

	public void updateStatusByIdFila(Long lngidFila) {
		atualizaControleAutosys(lngidFila);
	}

	/**
	 * Grava a mensagem do erro no controle.
	 */
	public void addErrorMessage(Long lngidFila, Throwable message) {
		ControleAutosysBean controle = getControleAutosys(lngidFila);
		if (controle != null) {
			MensagemAutosysBean mensagem = new MensagemAutosysBean(controle,
					(FilaBean) getSession().load(FilaBean.class, lngidFila), limita(String.valueOf(message)));
			getSession().save(mensagem);
		}
	}
}
