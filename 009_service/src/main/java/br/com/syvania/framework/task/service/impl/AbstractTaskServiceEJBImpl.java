package br.com.syvania.framework.task.service.impl;

import br.com.syvania.framework.core.bean.task.ControleAutosysBean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.MovimentoFilaBean;
import br.com.syvania.framework.core.bean.task.types.StatusAutosys;
import br.com.syvania.framework.core.bean.task.types.StatusFila;
import br.com.syvania.framework.core.bean.task.types.TipoMovimento;
import br.com.syvania.framework.core.facade.hibernate.AbstractSimpleCadEJBImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * Base of the task session beans: the Hibernate session of the current DAO (the user's current
 * database service, bound to the container's JTA transaction) and the queue status rules that
 * several task services share.
 */
public abstract class AbstractTaskServiceEJBImpl extends AbstractSimpleCadEJBImpl {

	private static final long serialVersionUID = 4381160520381727711L;

	/** Tamanho das colunas de descricao/mensagem. */
	protected static final int TAMANHO_TEXTO = 4000;

	protected Session getSession() {
		return (Session) getDAO().getSession();
	}

	protected static String limita(String texto) {
		return texto != null && texto.length() > TAMANHO_TEXTO ? texto.substring(0, TAMANHO_TEXTO) : texto;
	}

	/**
	 * Grava o movimento da fila.
	 */
	protected void gravaMovimento(FilaBean fila, TipoMovimento tipo, String descricao) {
		MovimentoFilaBean movimento = new MovimentoFilaBean();
		movimento.setFila(fila);
		movimento.setTipoMovimento(tipo);
		movimento.setDescricao(limita(descricao));
		movimento.setDataMovimento(new Date());
		getSession().save(movimento);
	}

	/**
	 * Troca o status da fila: PROCESSANDO marca a data de inicio, um status terminado (sucesso
	 * ou erro) a data de fim; a troca e registrada como movimento TROCA_STATUS.
	 */
	protected FilaBean trocaStatus(StatusFila status, Long idFila, String detalhe) {
		FilaBean fila = (FilaBean) getSession().get(FilaBean.class, idFila);
		if (fila == null) {
			return null;
		}
		fila.setStatusFila(status);
		Date agora = new Date();
		if (StatusFila.PROCESSANDO.equals(status)) {
			fila.setDataInicio(agora);
		} else if (status.isSucesso() || status.isError()) {
			fila.setDataFim(agora);
		}
		String descricao = status.getDescriptionKey();
		if (detalhe != null) {
			descricao = descricao + ": " + detalhe;
		}
		gravaMovimento(fila, TipoMovimento.TROCA_STATUS, descricao);
		return fila;
	}

	/**
	 * Controle Autosys da fila, ou null quando a fila nao e controlada pelo Autosys.
	 */
	@SuppressWarnings("unchecked")
	protected ControleAutosysBean getControleAutosys(Long idFila) {
		List<ControleAutosysBean> controles = getSession().getNamedQuery(ControleAutosysBean.CONTROLEAUTOSYS_GET_BY_ID_FILA)
				.setParameter("idFila", idFila).list();
		return controles.isEmpty() ? null : controles.get(0);
	}

	/**
	 * Leva o status do controle Autosys ao da fila: terminada com sucesso FINALIZOU_SUCESSO,
	 * com erro FINALIZOU_ERRO, em andamento PROCESSANDO.
	 */
	protected void atualizaControleAutosys(Long idFila) {
		ControleAutosysBean controle = getControleAutosys(idFila);
		if (controle == null) {
			return;
		}
		StatusFila statusFila = controle.getFilaPrinicpal().getStatusFila();
		if (statusFila.isSucesso()) {
			controle.setStatusAutosys(StatusAutosys.FINALIZOU_SUCESSO);
			controle.setDataFim(new Date());
		} else if (statusFila.isError()) {
			controle.setStatusAutosys(StatusAutosys.FINALIZOU_ERRO);
			controle.setDataFim(new Date());
		} else {
			controle.setStatusAutosys(StatusAutosys.PROCESSANDO);
		}
	}
}
