/*
 * Archives finished queue entries. executeHistoryFilas turns a count of business days into a
 * cutoff date with getDataLimite, reads the terminal-status entries submitted before that cutoff,
 * and passes each one to moveParaHistorico. moveParaHistorico copies the entry, its movements, its
 * attachments and its parameters into history beans that keep the original ids. It deletes each
 * original once its copy is saved, clears every row that still refers to the entry, and deletes
 * the entry last. All of this work goes through the caller's Hibernate session from getSession.
 */
package br.com.syvania.framework.task.service.impl;

import br.com.syvania.framework.core.bean.task.AnexoBean;
import br.com.syvania.framework.core.bean.task.AnexoHistoricoBean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.FilaHistoricoBean;
import br.com.syvania.framework.core.bean.task.MovimentoFilaBean;
import br.com.syvania.framework.core.bean.task.MovimentoFilaHistoricoBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresHistoricoBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresHistoricoBeanId;
import br.com.syvania.framework.core.bean.task.types.StatusFila;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Session bean of the queue history service (HistoricoServiceEJB / HistoricoServiceEJBLocal).
 */
public class HistoricoServiceEJBImpl extends AbstractTaskServiceEJBImpl {

	private static final long serialVersionUID = 6826457497264011367L;

	private static final Log log = LogFactory.getLog(HistoricoServiceEJBImpl.class);

	/** Status de fila terminada. */
	private static final List<StatusFila> STATUS_TERMINADO = Arrays.asList(StatusFila.COMPLETO, StatusFila.COMPLETO_PARCIAL, StatusFila.CANCELADO,
			StatusFila.FALHOU, StatusFila.REDISPARO);

	/**
	 * Move para o historico (com movimentos, anexos e parametros, mantendo os ids) as filas
	 * terminadas submetidas antes do inicio do dia util que fica diasUteisRetroativos dias uteis
	 * (segunda a sexta) antes de hoje; as filas filhas perdem a referencia ao pai e as mensagens
	 * e controles Autosys a referencia a fila. Sem numero de dias nada e movido.
	 */
	@SuppressWarnings("unchecked")
	public void executeHistoryFilas(Integer diasUteisRetroativos) {
		// A null count stops the method before any query runs, so nothing is moved. A count of
		// zero or less is not rejected: getDataLimite then returns the start of today as the
		// cutoff.
		if (diasUteisRetroativos == null) {
			log.warn("Numero de dias disponiveis nao informado: nenhuma fila movida para o historico.");
			return;
		}
		// The cutoff is computed once per call, so every entry is compared with the same instant,
		// and the log message shows the value that was actually used.
		Date limite = getDataLimite(new Date(), diasUteisRetroativos.intValue());
		// The named query gets the five terminal statuses as a list parameter and the cutoff as a
		// timestamp.
		List<FilaBean> filas = getSession().getNamedQuery("list.filas.historico").setParameterList("status", STATUS_TERMINADO)
				.setTimestamp("limite", limite).list();
		for (FilaBean fila : filas) {
			moveParaHistorico(fila);
		}
		log.info(filas.size() + " filas movidas para o historico (submetidas antes de " + limite + ")");
	}

	/**
	 * Inicio do dia que fica dias dias uteis antes de hoje.
	 */
	static Date getDataLimite(Date hoje, int dias) {
		// The method starts from the beginning of today and steps back one calendar day at a time,
		// counting only weekdays. For example, if hoje is a Monday and dias is 1, Sunday and
		// Saturday are not counted and Friday is, so the cutoff is the start of the previous
		// Friday.
		Calendar limite = FilaServiceEJBImpl.inicioDoDia(hoje);
		int contados = 0;
		while (contados < dias) {
			limite.add(Calendar.DAY_OF_MONTH, -1);
			int diaSemana = limite.get(Calendar.DAY_OF_WEEK);
			// Only Saturday and Sunday are skipped, so every other date counts as a business day.
			if (diaSemana != Calendar.SATURDAY && diaSemana != Calendar.SUNDAY) {
				contados++;
			}
		}
		return limite.getTime();
	}

	private void moveParaHistorico(FilaBean fila) {
		// The history row reuses the entry's id, so the same number identifies the entry before
		// and after archiving. The class, server, task and status are stored as plain names or
		// keys rather than as references.
		FilaHistoricoBean historico = new FilaHistoricoBean(fila.getId());
		// A missing class or server gives null names. Tarefa and statusFila are read without any
		// check, so both must be set on every archived entry.
		historico.setNomeClasse(fila.getClasse() == null ? null : fila.getClasse().getNome());
		historico.setNomeServidor(fila.getServidor() == null ? null : fila.getServidor().getNome());
		historico.setUrlServidor(fila.getServidor() == null ? null : fila.getServidor().getUrl());
		historico.setNomeStatusFila(fila.getStatusFila().getDescriptionKey());
		historico.setNomeTarefa(fila.getTarefa().getNome());
		historico.setNomeClasseJava(fila.getTarefa().getClasseJava());
		historico.setPrioridade(fila.getPrioridade());
		historico.setDataSubmissao(fila.getDataSubmissao());
		historico.setDataInicio(fila.getDataInicio());
		historico.setDataFim(fila.getDataFim());
		historico.setUsuarioCriador(fila.getUsuarioCriador());
		historico.setUsuarioDono(fila.getUsuarioDono());
		// The history row is saved before its children, because each child is built with it as its
		// parent.
		getSession().save(historico);
		for (MovimentoFilaBean movimento : fila.getMovimentoFilas()) {
			MovimentoFilaHistoricoBean movimentoHistorico = new MovimentoFilaHistoricoBean(movimento.getId(), historico);
			movimentoHistorico.setDescricao(movimento.getDescricao());
			movimentoHistorico.setNomeTipoMovimento(movimento.getTipoMovimento() == null ? null : movimento.getTipoMovimento().getDescriptionKey());
			movimentoHistorico.setDataMovimento(movimento.getDataMovimento());
			getSession().save(movimentoHistorico);
			// Each original movement is deleted right after its copy is saved. Attachments and
			// parameters follow the same pattern below.
			getSession().delete(movimento);
		}
		for (AnexoBean anexo : fila.getAnexos()) {
			AnexoHistoricoBean anexoHistorico = new AnexoHistoricoBean(anexo.getId(), historico, anexo.getNomeAnexo());
			anexoHistorico.setDescricaoAnexo(anexo.getDescricaoAnexo());
			getSession().save(anexoHistorico);
			getSession().delete(anexo);
		}
		for (ParametroFilaValoresBean parametro : fila.getParametroFilas()) {
			// The history id pairs the entry id with the parameter name, so the copy stays keyed
			// the same way as the original parameter.
			getSession().save(new ParametroFilaValoresHistoricoBean(
					new ParametroFilaValoresHistoricoBeanId(fila.getId().longValue(), parametro.getId().getNomeParametro()), parametro.getValor()));
			getSession().delete(parametro);
		}
		// These bulk updates detach child entries, Autosys messages and Autosys controls from this
		// entry before it is deleted, so no row is left pointing at a removed entry. The child
		// entries themselves stay in FilaBean with no parent.
		getSession().createQuery("update FilaBean f set f.filaPai = null where f.filaPai.id = :idFila").setParameter("idFila", fila.getId())
				.executeUpdate();
		getSession().createQuery("update MensagemAutosysBean m set m.fila = null where m.fila.id = :idFila").setParameter("idFila", fila.getId())
				.executeUpdate();
		getSession().createQuery("update ControleAutosysBean c set c.filaPrinicpal = null where c.filaPrinicpal.id = :idFila")
				.setParameter("idFila", fila.getId()).executeUpdate();
		getSession().delete(fila);
	}
}
