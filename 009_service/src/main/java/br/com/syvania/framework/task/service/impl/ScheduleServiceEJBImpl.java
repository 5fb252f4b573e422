package br.com.syvania.framework.task.service.impl;

import br.com.syvania.framework.core.bean.task.AgendaBean;
import br.com.syvania.framework.core.bean.task.ClasseBean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.HorarioExecucaoBean;
import br.com.syvania.framework.core.bean.task.ParametroAgendaBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBean;
import br.com.syvania.framework.core.bean.task.types.Periodicidade;
import br.com.syvania.framework.core.bean.task.types.Status;
import br.com.syvania.framework.core.bean.task.types.StatusFila;
import br.com.syvania.framework.core.bean.task.types.TipoMovimento;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Session bean of the schedule service (ScheduleServiceEJB / ScheduleServiceEJBLocal).
 */
public class ScheduleServiceEJBImpl extends AbstractTaskServiceEJBImpl {

	private static final long serialVersionUID = 1181467658751014581L;

	private static final Log log = LogFactory.getLog(ScheduleServiceEJBImpl.class);

	/**
	 * Cria uma fila NOVA para cada agenda ativa e vigente cuja execucao esta vencida: a ultima
	 * data agendada (dataInicio somada a periodicidade quantas vezes couber ate agora; UNICA so
	 * dataInicio) ainda sem fila submetida a partir dela. Os parametros da agenda viram
	 * parametros da fila e qtdProcessada conta as filas criadas. Uma classe com horarios de
	 * execucao so recebe filas dentro de uma das suas faixas. As agendas sao lidas a cada
	 * chamada, qualquer que sejam os dois indicadores.
	 */
	@SuppressWarnings("unchecked")
	public void readSchedules(Boolean apenasServidoresPendentes, Boolean ignorarParametroforcarLeitura) {
		Date agora = new Date();
		List<AgendaBean> agendas = getSession().getNamedQuery(AgendaBean.LIST_AGENDA_FOR_FILA)
				.setParameter("status", Status.ATIVO).setTimestamp("agora", agora).list();
		for (AgendaBean agenda : agendas) {
			Date ultimaExecucao = (Date) getSession().getNamedQuery(FilaBean.GET_LAST_FILA_EXECUTED_BY_AGENDA)
					.setParameter("idAgenda", agenda.getId()).uniqueResult();
			Date agendada = getUltimaDataAgendada(agenda, agora);
			ClasseBean classe = agenda.getClasse() != null ? agenda.getClasse() : agenda.getTarefa().getClasse();
			if (agendada != null && (ultimaExecucao == null || ultimaExecucao.before(agendada)) && isNoHorario(classe, agora)) {
				criaFila(agenda, agora);
			}
		}
	}

	/**
	 * Se agora cai numa faixa de horario de execucao da classe (hora do dia; uma faixa cujo fim
	 * vem antes do inicio passa da meia-noite), ou se a classe nao tem faixas.
	 */
	static boolean isNoHorario(ClasseBean classe, Date agora) {
		if (classe == null || classe.getHorarioExecucaos() == null || classe.getHorarioExecucaos().isEmpty()) {
			return true;
		}
		long hora = horaDoDia(agora);
		for (HorarioExecucaoBean faixa : classe.getHorarioExecucaos()) {
			long inicio = horaDoDia(faixa.getDhInicioFaixa());
			long fim = horaDoDia(faixa.getDhFimFaixa());
			if (inicio <= fim ? (hora >= inicio && hora <= fim) : (hora >= inicio || hora <= fim)) {
				return true;
			}
		}
		return false;
	}

	private static long horaDoDia(Date data) {
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(data);
		return ((calendario.get(Calendar.HOUR_OF_DAY) * 60L + calendario.get(Calendar.MINUTE)) * 60L + calendario.get(Calendar.SECOND)) * 1000L
				+ calendario.get(Calendar.MILLISECOND);
	}

	/**
	 * Ultima data agendada ate agora, ou null quando a periodicidade nao tem intervalo valido.
	 */
	static Date getUltimaDataAgendada(AgendaBean agenda, Date agora) {
		Periodicidade periodicidade = agenda.getPeriodicidade();
		if (periodicidade == null || Periodicidade.UNICA.equals(periodicidade)) {
			return agenda.getDataInicio();
		}
		int campo;
		int passo = 1;
		switch (periodicidade) {
		case MENSAL:
			campo = Calendar.MONTH;
			break;
		case SEMANAL:
			campo = Calendar.WEEK_OF_YEAR;
			break;
		case DIARIA:
			campo = Calendar.DAY_OF_MONTH;
			break;
		case HORA:
			campo = Calendar.HOUR_OF_DAY;
			passo = agenda.getQtdHorasIntervalo() == null ? 0 : agenda.getQtdHorasIntervalo().intValue();
			break;
		default:
			campo = Calendar.MINUTE;
			passo = agenda.getQtdHorasIntervalo() == null ? 0 : agenda.getQtdHorasIntervalo().intValue();
		}
		if (passo <= 0) {
			log.warn("Agenda " + agenda.getId() + " sem intervalo para a periodicidade " + periodicidade);
			return null;
		}
		Date ultima = agenda.getDataInicio();
		// Counted from dataInicio each time, so a 31st stays the last day of shorter months.
		for (int n = 1;; n++) {
			Calendar proxima = Calendar.getInstance();
			proxima.setTime(agenda.getDataInicio());
			proxima.add(campo, n * passo);
			if (proxima.getTime().after(agora)) {
				return ultima;
			}
			ultima = proxima.getTime();
		}
	}

	private void criaFila(AgendaBean agenda, Date agora) {
		FilaBean fila = new FilaBean();
		fila.setAgenda(agenda);
		fila.setTarefa(agenda.getTarefa());
		fila.setClasse(agenda.getClasse() != null ? agenda.getClasse() : agenda.getTarefa().getClasse());
		fila.setStatusFila(StatusFila.NOVA);
		fila.setPrioridade(agenda.getPrioridade() != null ? agenda.getPrioridade() : agenda.getTarefa().getPrioridadePadrao());
		fila.setDataSubmissao(agora);
		fila.setUsuarioCriador(agenda.getUsuarioCriador());
		fila.setUsuarioDono(agenda.getUsuarioDono());
		fila.setVisualizado(Boolean.FALSE);
		getSession().save(fila);
		for (ParametroAgendaBean parametro : agenda.getParametroAgendas()) {
			getSession().save(new ParametroFilaValoresBean(parametro.getId().getNomeParametro(), parametro.getValor(), fila.getId()));
		}
		gravaMovimento(fila, TipoMovimento.TROCA_STATUS, StatusFila.NOVA.getDescriptionKey());
		agenda.setQtdProcessada(Long.valueOf(agenda.getQtdProcessada() == null ? 1 : agenda.getQtdProcessada().longValue() + 1));
		log.info("Agenda " + agenda.getId() + " submeteu a fila " + fila.getId());
	}
}
