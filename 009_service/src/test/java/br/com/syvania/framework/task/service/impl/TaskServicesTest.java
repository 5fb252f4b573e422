/*
 * Runs end-to-end scenarios through the deployed local beans. The scenarios cover a queue entry's
 * life under the task engine, Autosys controls that follow their entry, follow-up tasks and group
 * status, schedules that turn into entries, and the SOX reports together with the history move.
 * Each test creates its own server and task under a distinct name, because every test class shares
 * one database. Rows are set up and read back with the helpers from FilaServiceEJBImplTest, each
 * in its own transaction, so every assertion sees committed data.
 */
package br.com.syvania.framework.task.service.impl;

import static br.com.syvania.framework.task.service.impl.FilaServiceEJBImplTest.fila;
import static br.com.syvania.framework.task.service.impl.FilaServiceEJBImplTest.le;
import static br.com.syvania.framework.task.service.impl.FilaServiceEJBImplTest.servidorTarefa;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.syvania.framework.core.bean.task.AgendaBean;
import br.com.syvania.framework.core.bean.task.AnexoBean;
import br.com.syvania.framework.core.bean.task.ControleAutosysBean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.FilaHistoricoBean;
import br.com.syvania.framework.core.bean.task.HorarioExecucaoBean;
import br.com.syvania.framework.core.bean.task.ParametroAgendaBean;
import br.com.syvania.framework.core.bean.task.ParametroAgendaBeanId;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBeanId;
import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.core.bean.task.TarefaBean;
import br.com.syvania.framework.core.bean.task.types.Periodicidade;
import br.com.syvania.framework.core.bean.task.types.Status;
import br.com.syvania.framework.core.bean.task.types.StatusAutosys;
import br.com.syvania.framework.core.bean.task.types.StatusFila;
import br.com.syvania.framework.core.bean.task.types.StatusGrupoFila;
import br.com.syvania.framework.core.bean.task.types.TipoMovimento;
import br.com.syvania.framework.task.service.AgendaServiceEJBLocal;
import br.com.syvania.framework.task.service.AutosysServiceEJBLocal;
import br.com.syvania.framework.task.service.FilaServiceEJBLocal;
import br.com.syvania.framework.task.service.GrupoTarefaServiceEJBLocal;
import br.com.syvania.framework.task.service.HistoricoServiceEJBLocal;
import br.com.syvania.framework.task.service.ScheduleServiceEJBLocal;
import br.com.syvania.framework.task.service.SimpleCadTaskEJBLocal;
import br.com.syvania.framework.task.service.TaskServiceEJBLocal;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

public class TaskServicesTest extends TaskServiceTestSupport {

	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000.
	 */
	private static final long DIA = 86400000L;

	@BeforeClass
	public static void setUp() throws Exception {
		start();
	}

	@Test
	public void queueEntryLifeAsTheTaskEngineDrivesIt() throws Exception {
		Object[] st = servidorTarefa("VIDA", 1);
		Long id = fila((TarefaBean) st[1], (ServidorBean) st[0], StatusFila.ESPERA_INICIO, 1, new Date(), null);
		FilaServiceEJBLocal filaService = ejb("netframework/filas/ejb/local/FilaServiceEJB");
		SimpleCadTaskEJBLocal simpleCad = ejb("netframework/filas/ejb/local/SimpleCadEJB");

		FilaBean fila = (FilaBean) filaService.findByPrimaryKey(new FilaBean(id));
		filaService.insertMovimento(fila, TipoMovimento.TROCA_FASE, "fase.acao");
		filaService.updateFilaStatus(StatusFila.PROCESSANDO, id, Boolean.FALSE);
		filaService.insertParamterValorFila(new ParametroFilaValoresBean("total", "1", id));
		fila = (FilaBean) filaService.findByPrimaryKey(new FilaBean(id));
		ParametroFilaValoresBean parametro = fila.getParametroFilas().iterator().next();
		// The value changes from 1 to 2. The search through SimpleCad below reads back 2, which
		// shows the update was stored.
		parametro.setValor("2");
		filaService.updateParamterValorFila(parametro);
		AnexoBean anexo = new AnexoBean();
		anexo.setFila(fila);
		anexo.setNomeAnexo("/MOD/relatorio.pdf");
		anexo.setDescricaoAnexo("relatorio");
		filaService.insertAnexo(anexo);
		assertFalse(filaService.isFilaCancelado(id));
		// Only the message of the exception passed to FALHOU is tested here. What is asserted is
		// the final status, both dates and the movement count.
		filaService.updateFilaStatus(StatusFila.FALHOU, id, new IllegalStateException("quebrou"));

		FilaBean lida = le(id);
		assertEquals(StatusFila.FALHOU, lida.getStatusFila());
		assertTrue(lida.getDataInicio() != null && lida.getDataFim() != null);
		assertEquals("/MOD/relatorio.pdf", lida.getAnexos().iterator().next().getNomeAnexo());
		assertEquals(3, lida.getMovimentoFilas().size());
		// StartupTask reads the server and the parameters through SimpleCadTaskService.
		ServidorBean filtro = new ServidorBean();
		filtro.setNome("VIDA");
		assertEquals(((ServidorBean) st[0]).getId(), ((ServidorBean) simpleCad.search("listServidoresByName", filtro, Boolean.FALSE).get(0)).getId());
		ParametroFilaValoresBean filtroParametro = new ParametroFilaValoresBean();
		// The filter holds only the entry id. The parameter name is null.
		filtroParametro.setId(new ParametroFilaValoresBeanId(id, null));
		List<?> parametros = simpleCad.search("list.parametros.by.fila", filtroParametro, Boolean.FALSE);
		assertEquals("2", ((ParametroFilaValoresBean) parametros.get(0)).getValor());

		// The cast selects the overload that takes an Exception rather than a Boolean, because a
		// bare null would match both.
		filaService.updateFilaStatus(StatusFila.CANCELANDO, id, (Exception) null);
		assertTrue(filaService.isFilaCancelado(id));
	}

	@Test
	public void autosysControlFollowsItsQueueEntry() throws Exception {
		Object[] st = servidorTarefa("AUTOSYS", 1);
		final Long id = fila((TarefaBean) st[1], (ServidorBean) st[0], StatusFila.ESPERA_INICIO, 1, new Date(), null);
		// This entry has no Autosys control. startProcess and addErrorMessage must accept it, and
		// the single stored message shows that nothing was added for it.
		Long semControle = fila((TarefaBean) st[1], (ServidorBean) st[0], StatusFila.ESPERA_INICIO, 1, new Date(), null);
		final Long idControle = tx(new SessionWork<Long>() {
			public Long run(Session s) {
				ControleAutosysBean controle = new ControleAutosysBean();
				controle.setFilaPrinicpal((FilaBean) s.load(FilaBean.class, id));
				controle.setStatusAutosys(StatusAutosys.NOVO);
				s.save(controle);
				return controle.getId();
			}
		});
		AutosysServiceEJBLocal autosys = ejb("netframework/filas/ejb/local/AutosysServiceEJB");
		FilaServiceEJBLocal filaService = ejb("netframework/filas/ejb/local/FilaServiceEJB");
		autosys.startProcess(id);
		autosys.startProcess(semControle);
		autosys.addErrorMessage(id, new IllegalStateException("erro do autosys"));
		autosys.addErrorMessage(semControle, new IllegalStateException("ignorado"));
		ControleAutosysBean controle = controle(idControle);
		assertEquals(StatusAutosys.PROCESSANDO, controle.getStatusAutosys());
		// A single startProcess on the controlled entry gives one execution.
		assertEquals(Integer.valueOf(1), controle.getQtdExecucoes());
		assertEquals(1, controle.getMensagensAutosys().size());
		assertTrue(controle.getMensagensAutosys().iterator().next().getMensagem().contains("erro do autosys"));

		// When notificate is FALSE, the control stays PROCESSANDO until updateStatusByIdFila is
		// called explicitly.
		filaService.updateFilaStatus(StatusFila.COMPLETO, id, Boolean.FALSE);
		assertEquals(StatusAutosys.PROCESSANDO, controle(idControle).getStatusAutosys());
		autosys.updateStatusByIdFila(id);
		assertEquals(StatusAutosys.FINALIZOU_SUCESSO, controle(idControle).getStatusAutosys());
		// With notificate TRUE the queue service updates the control itself.
		filaService.updateFilaStatus(StatusFila.FALHOU, id, Boolean.TRUE);
		assertEquals(StatusAutosys.FINALIZOU_ERRO, controle(idControle).getStatusAutosys());
	}

	private static ControleAutosysBean controle(final Long id) throws Exception {
		return tx(new SessionWork<ControleAutosysBean>() {
			public ControleAutosysBean run(Session s) {
				ControleAutosysBean controle = (ControleAutosysBean) s.get(ControleAutosysBean.class, id);
				controle.getMensagensAutosys().size();
				return controle;
			}
		});
	}

	@Test
	public void followUpTasksAndGroupStatus() throws Exception {
		Object[] st = servidorTarefa("GRUPO", 1);
		TarefaBean tarefa = (TarefaBean) st[1];
		Long pai = fila(tarefa, (ServidorBean) st[0], StatusFila.PROCESSANDO, 1, new Date(), null);
		TaskServiceEJBLocal taskService = ejb("netframework/filas/ejb/local/TaskServiceEJB");
		HashMap<String, String> parametros = new HashMap<String, String>();
		parametros.put("arquivo", "a.txt");
		// This overload passes a null idServico, so only filho2 carries the observation.
		Long filho1 = taskService.submitTaskToFila("TAREFA_GRUPO", parametros, "ana", "BASE1", pai);
		Long filho2 = taskService.submitTaskToFila("TAREFA_GRUPO", parametros, "ana", "BASE1", pai, "obs");
		FilaBean novo = le(filho2);
		assertEquals(StatusFila.NOVA, novo.getStatusFila());
		assertEquals(pai, novo.getFilaPai().getId());
		assertEquals("ana", novo.getUsuarioDono());
		assertEquals("obs", novo.getObservacao());
		assertEquals(tarefa.getClasse().getId(), novo.getClasse().getId());
		// There are two parameters: arquivo from the map, plus the origin database BASE1, which is
		// stored under the IDENTIFICATION_DATABASE identifier.
		assertEquals(2, novo.getParametroFilas().size());

		GrupoTarefaServiceEJBLocal grupo = ejb("netframework/filas/ejb/local/GrupoTarefaServiceEJB");
		FilaServiceEJBLocal filaService = ejb("netframework/filas/ejb/local/FilaServiceEJB");
		// filho2 is still NOVA, and the group counts it as unfinished. filho1 itself is skipped,
		// since it is the one asking.
		assertEquals(StatusGrupoFila.PROCESSANDO, grupo.getStatusGrupoFila(filho1, Boolean.FALSE));
		filaService.updateFilaStatus(StatusFila.COMPLETO, filho2, Boolean.FALSE);
		// The asking member is still running and does not count.
		assertEquals(StatusGrupoFila.TERMINADO_SUCESSO, grupo.getStatusGrupoFila(filho1, Boolean.FALSE));
		filaService.updateFilaStatus(StatusFila.FALHOU, filho2, Boolean.FALSE);
		assertEquals(StatusGrupoFila.TERMINADO_ERRO, grupo.getStatusGrupoFila(filho1, Boolean.FALSE));
		// The parent has no filaPai, so the group check is skipped and TERMINADO_SUCESSO is
		// returned whatever its children's statuses are.
		assertEquals(StatusGrupoFila.TERMINADO_SUCESSO, grupo.getStatusGrupoFila(pai, Boolean.FALSE));
		try {
			// An unknown task name makes submitTaskToFila throw before any entry is created.
			taskService.submitTaskToFila("NAO_EXISTE", parametros, "ana", "BASE1", pai);
			throw new AssertionError("tarefa inexistente aceita");
		} catch (RuntimeException expected) {
		}
	}

	private static Long agenda(final TarefaBean tarefa, final Periodicidade periodicidade, final Long intervalo, final Date inicio,
			final Date vigencia, final Status status) throws Exception {
		return tx(new SessionWork<Long>() {
			public Long run(Session s) {
				AgendaBean agenda = new AgendaBean();
				agenda.setTarefa(tarefa);
				agenda.setClasse(tarefa.getClasse());
				agenda.setPeriodicidade(periodicidade);
				agenda.setQtdHorasIntervalo(intervalo);
				agenda.setDataInicio(inicio);
				agenda.setDataVigencia(vigencia);
				agenda.setStatusAgenda(status);
				agenda.setUsuarioDono("agendador");
				s.save(agenda);
				// Every schedule carries one parameter, p=v. The entries it produces must copy it.
				s.save(new ParametroAgendaBean(new ParametroAgendaBeanId(agenda.getId(), "p"), "v"));
				return agenda.getId();
			}
		});
	}

	private static List<?> filasDaAgenda(final Long idAgenda) throws Exception {
		return tx(new SessionWork<List<?>>() {
			public List<?> run(Session s) {
				List<?> filas = s.createQuery("from FilaBean f where f.agenda.id = :a").setParameter("a", idAgenda).list();
				for (Object f : filas) {
					((FilaBean) f).getParametroFilas().size();
				}
				return filas;
			}
		});
	}

	@Test
	public void schedulesBecomeQueueEntriesWhenDue() throws Exception {
		TarefaBean tarefa = (TarefaBean) servidorTarefa("AGENDA", 1)[1];
		long agora = System.currentTimeMillis();
		// The expected outcome for each schedule: unica starts one second ago and is due. futura
		// starts tomorrow. inativa is not ATIVO. vencida has a validity that ended yesterday. None
		// of those last three may produce an entry.
		Long unica = agenda(tarefa, Periodicidade.UNICA, null, new Date(agora - 1000), null, Status.ATIVO);
		Long futura = agenda(tarefa, Periodicidade.DIARIA, null, new Date(agora + DIA), null, Status.ATIVO);
		Long inativa = agenda(tarefa, Periodicidade.UNICA, null, new Date(agora - 1000), null, Status.INATIVO);
		Long vencida = agenda(tarefa, Periodicidade.UNICA, null, new Date(agora - 2 * DIA), new Date(agora - DIA), Status.ATIVO);
		// The schedule started three days and one minute ago. Counting from its start, the third
		// daily step lands one minute before now and the fourth lands tomorrow, so the latest
		// scheduled date is now minus one minute.
		Long diaria = agenda(tarefa, Periodicidade.DIARIA, null, new Date(agora - 3 * DIA - 60000), null, Status.ATIVO);
		// An HORA schedule with no interval gets a step of zero, so getUltimaDataAgendada returns
		// null and no entry is made.
		Long semIntervalo = agenda(tarefa, Periodicidade.HORA, null, new Date(agora - DIA), null, Status.ATIVO);
		// A class with execution windows: queued only inside one of them.
		final TarefaBean janela = (TarefaBean) servidorTarefa("JANELA", 1)[1];
		tx(new SessionWork<Object>() {
			public Object run(Session s) {
				// The window runs from one hour to two hours from now. If it crosses midnight its
				// end comes before its start, and the current time still falls outside both of its
				// parts, so foraDaJanela cannot be queued.
				return s.save(new HorarioExecucaoBean(null, janela.getClasse(), new Date(agora + 3600000), new Date(agora + 7200000)));
			}
		});
		Long foraDaJanela = agenda(janela, Periodicidade.UNICA, null, new Date(agora - 1000), null, Status.ATIVO);

		ScheduleServiceEJBLocal schedule = ejb("netframework/filas/ejb/local/ScheduleServiceEJB");
		schedule.readSchedules(Boolean.FALSE, Boolean.FALSE);
		List<?> filas = filasDaAgenda(unica);
		assertEquals(1, filas.size());
		FilaBean fila = (FilaBean) filas.get(0);
		assertEquals(StatusFila.NOVA, fila.getStatusFila());
		assertEquals("agendador", fila.getUsuarioDono());
		assertEquals("v", fila.getParametroFilas().iterator().next().getValor());
		assertEquals(1, filasDaAgenda(diaria).size());
		for (Long nenhuma : new Long[] { futura, inativa, vencida, semIntervalo, foraDaJanela }) {
			assertTrue(filasDaAgenda(nenhuma).isEmpty());
		}
		// A second reading finds nothing due: the runs of today were submitted.
		schedule.readSchedules(Boolean.TRUE, Boolean.TRUE);
		assertEquals(1, filasDaAgenda(unica).size());
		assertEquals(1, filasDaAgenda(diaria).size());
		tx(new SessionWork<Object>() {
			public Object run(Session s) {
				// The start is one minute ago and the end two minutes ago. Because the end comes
				// before the start, isNoHorario treats the window as crossing midnight, so it
				// covers everything except that one minute and includes the current time.
				return s.save(new HorarioExecucaoBean(null, janela.getClasse(), new Date(agora - 60000), new Date(agora - 120000)));
			}
		});
		schedule.readSchedules(Boolean.FALSE, Boolean.FALSE);
		assertEquals(1, filasDaAgenda(foraDaJanela).size());
		// The latest slot of the daily schedule is today's, three days after its start.
		assertEquals(new Date(agora - 3 * DIA - 60000 + 3 * DIA), ScheduleServiceEJBImpl.getUltimaDataAgendada(agendaBean(diaria), new Date(agora)));
	}

	private static AgendaBean agendaBean(final Long id) throws Exception {
		return tx(new SessionWork<AgendaBean>() {
			public AgendaBean run(Session s) {
				return (AgendaBean) s.get(AgendaBean.class, id);
			}
		});
	}

	@Test
	public void soxReportsAndHistory() throws Exception {
		Object[] st = servidorTarefa("SOX", 1);
		TarefaBean tarefa = (TarefaBean) st[1];
		Calendar mes = Calendar.getInstance();
		// The fixed dates in March and April 2001 are far older than any entry from the other
		// tests, so the reports and the history cutoff see only these rows.
		mes.set(2001, Calendar.MARCH, 15, 10, 0, 0);
		Long marco = fila(tarefa, (ServidorBean) st[0], StatusFila.COMPLETO, 1, mes.getTime(), null);
		mes.set(2001, Calendar.MARCH, 31, 23, 0, 0);
		fila(tarefa, (ServidorBean) st[0], StatusFila.FALHOU, 1, mes.getTime(), marco);
		mes.set(2001, Calendar.APRIL, 1, 0, 0, 0);
		fila(tarefa, (ServidorBean) st[0], StatusFila.NOVA, 1, mes.getTime(), null);
		agenda(tarefa, Periodicidade.MENSAL, null, mes.getTime(), null, Status.INATIVO);

		FilaServiceEJBLocal filaService = ejb("netframework/filas/ejb/local/FilaServiceEJB");
		mes.set(2001, Calendar.MARCH, 31, 8, 0, 0);
		// The daily report for 31 March finds one entry: the FALHOU child submitted at 23:00.
		Collection<?> diario = filaService.getFilasByDataSubmissaoDiario(mes.getTime());
		assertEquals(1, diario.size());
		File planilha = File.createTempFile("sox", ".xls");
		filaService.getFilasByDataSubmissaoMensal(planilha, mes.getTime());
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(planilha)).getSheetAt(0);
		// getLastRowNum is zero-based, so 2 means three rows. Rows 1 and 2 hold the two March
		// entries, with marco first.
		assertEquals(2, sheet.getLastRowNum());
		assertEquals(String.valueOf(marco), sheet.getRow(1).getCell(0).getStringCellValue());
		AgendaServiceEJBLocal agendaService = ejb("netframework/filas/ejb/local/AgendaServiceEJB");
		// The day changes to 10 April, and the 08:00 time set above is kept.
		mes.set(2001, Calendar.APRIL, 10);
		agendaService.getAgendaVigenteMensal(planilha, mes.getTime());
		assertEquals(1, new HSSFWorkbook(new FileInputStream(planilha)).getSheetAt(0).getLastRowNum());
		planilha.delete();

		// The finished March entries move to the history, the April one (NOVA) stays.
		Long recente = fila(tarefa, (ServidorBean) st[0], StatusFila.COMPLETO, 1, new Date(), null);
		HistoricoServiceEJBLocal historico = ejb("netframework/filas/ejb/local/HistoricoServiceEJB");
		// The fila helper records no movements, so this status change gives marco the one movement
		// the history must hold afterwards.
		filaService.updateFilaStatus(StatusFila.COMPLETO, marco, Boolean.FALSE);
		// A null count moves nothing, so marco can still be read.
		historico.executeHistoryFilas(null);
		assertTrue(le(marco) != null);
		// The cutoff is five business days back. Both March entries are older, so marco moves
		// along with its child, and the child's reference to marco is cleared first.
		historico.executeHistoryFilas(Integer.valueOf(5));
		FilaHistoricoBean movida = tx(new SessionWork<FilaHistoricoBean>() {
			public FilaHistoricoBean run(Session s) {
				return (FilaHistoricoBean) s.get(FilaHistoricoBean.class, marco);
			}
		});
		assertEquals("TAREFA_SOX", movida.getNomeTarefa());
		assertEquals("SOX", movida.getNomeServidor());
		assertNull(tx(new SessionWork<Object>() {
			public Object run(Session s) {
				return s.get(FilaBean.class, marco);
			}
		}));
		assertEquals(StatusFila.COMPLETO, le(recente).getStatusFila());
		assertEquals(1L, tx(new SessionWork<Long>() {
			public Long run(Session s) {
				return (Long) s.createQuery("select count(m) from MovimentoFilaHistoricoBean m where m.filaHistorico.id = :f")
						.setParameter("f", marco).uniqueResult();
			}
		}).longValue());
		// After the move, no entry older than thirty days remains in any status other than NOVA.
		// The entry from April 2001 is NOVA and is excluded, and the other tests' entries are at
		// most one day old.
		assertEquals(0, tx(new SessionWork<Long>() {
			public Long run(Session s) {
				return (Long) s.createQuery("select count(f) from FilaBean f where f.dataSubmissao < :d and f.statusFila <> :nova")
						.setTimestamp("d", new Date(System.currentTimeMillis() - 30 * DIA)).setParameter("nova", StatusFila.NOVA).uniqueResult();
			}
		}).longValue());
	}
}
