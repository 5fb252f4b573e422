/*
 * Tests the queue service through its deployed local bean. popInfoStartTasks should hand waiting
 * entries to a server's free slots, and cancelarFilasProcessando should clear what a restarted
 * server had taken. The static helpers create servers, tasks and entries, each in its own
 * committed transaction through tx, and TaskServicesTest imports them as well.
 */
package br.com.syvania.framework.task.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.syvania.framework.core.bean.task.AtendeBean;
import br.com.syvania.framework.core.bean.task.ClasseBean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.core.bean.task.TarefaBean;
import br.com.syvania.framework.core.bean.task.types.Status;
import br.com.syvania.framework.core.bean.task.types.StatusFila;
import br.com.syvania.framework.task.service.FilaServiceEJBLocal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

public class FilaServiceEJBImplTest extends TaskServiceTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		start();
	}

	/** A server with qtdProcessos slots attending a new class, and a task of that class. */
	static Object[] servidorTarefa(final String nome, final long qtdProcessos) throws Exception {
		// AtendeBean links the new class to the server with the same qtdProcessos given to the
		// server. Names built from nome keep each test's rows apart in the shared database.
		return tx(new SessionWork<Object[]>() {
			public Object[] run(Session s) {
				ServidorBean servidor = new ServidorBean();
				servidor.setNome(nome);
				servidor.setStatus(Status.ATIVO);
				servidor.setQtdProcessos(qtdProcessos);
				servidor.setCaminhoAnexos("/tmp");
				s.save(servidor);
				ClasseBean classe = new ClasseBean();
				classe.setNome("CLASSE_" + nome);
				s.save(classe);
				AtendeBean atende = new AtendeBean(0, classe, servidor, qtdProcessos);
				s.save(atende);
				TarefaBean tarefa = new TarefaBean();
				tarefa.setNome("TAREFA_" + nome);
				tarefa.setDescricao("Tarefa " + nome);
				tarefa.setClasse(classe);
				tarefa.setClasseJava("x.Tarefa" + nome);
				tarefa.setPrioridadePadrao(1L);
				tarefa.setStatus(Status.ATIVO);
				s.save(tarefa);
				return new Object[] { servidor, tarefa };
			}
		});
	}

	static Long fila(final TarefaBean tarefa, final ServidorBean servidor, final StatusFila status, final long prioridade, final Date submissao,
			final Long pai) throws Exception {
		// No movement is recorded here, so any movement found later comes from service calls.
		// usuarioDono is built from the priority; for example, priority 5 gives dono5.
		return tx(new SessionWork<Long>() {
			public Long run(Session s) {
				FilaBean fila = new FilaBean();
				fila.setTarefa(tarefa);
				fila.setClasse(tarefa.getClasse());
				fila.setServidor(servidor);
				fila.setStatusFila(status);
				fila.setPrioridade(prioridade);
				fila.setDataSubmissao(submissao);
				fila.setUsuarioDono("dono" + prioridade);
				fila.setFilaPai(pai == null ? null : (FilaBean) s.load(FilaBean.class, pai));
				s.save(fila);
				return fila.getId();
			}
		});
	}

	static FilaBean le(final Long id) throws Exception {
		return tx(new SessionWork<FilaBean>() {
			public FilaBean run(Session s) {
				FilaBean fila = (FilaBean) s.get(FilaBean.class, id);
				// Calling size() on the lazy collections inside the transaction loads them while
				// the session is open, so the assertions can read them after tx returns.
				fila.getMovimentoFilas().size();
				fila.getAnexos().size();
				return fila;
			}
		});
	}

	@Test
	public void popInfoStartTasksTakesTheFreeSlots() throws Exception {
		Object[] st = servidorTarefa("POP", 2);
		ServidorBean servidor = (ServidorBean) st[0];
		TarefaBean tarefa = (TarefaBean) st[1];
		// This is one day earlier (86400000 ms).
		Date ontem = new Date(System.currentTimeMillis() - 86400000L);
		// This running entry fills one of the server's two slots, so only one slot is free.
		fila(tarefa, servidor, StatusFila.PROCESSANDO, 1, ontem, null);
		Long baixa = fila(tarefa, null, StatusFila.NOVA, 1, ontem, null);
		// This entry has a higher priority than baixa but was submitted later. The assertions show
		// that priority decides which entry is taken.
		Long alta = fila(tarefa, null, StatusFila.NOVA, 5, new Date(), null);

		FilaServiceEJBLocal filaService = ejb("netframework/filas/ejb/local/FilaServiceEJB");
		Collection<?> tasks = filaService.popInfoStartTasks(new ServidorBean(servidor.getId()));
		assertEquals(1, tasks.size());
		Map<?, ?> task = (Map<?, ?>) tasks.iterator().next();
		assertEquals(alta, task.get("idFila"));
		assertEquals("dono5", task.get("usuarioDono"));
		assertEquals("x.TarefaPOP", task.get("nomeClasseJava"));
		FilaBean tomada = le(alta);
		// The entry that was taken is now ESPERA_INICIO, is bound to the server, and has exactly
		// one movement, which records that change.
		assertEquals(StatusFila.ESPERA_INICIO, tomada.getStatusFila());
		assertEquals(servidor.getId(), tomada.getServidor().getId());
		assertEquals(1, tomada.getMovimentoFilas().size());
		// No slot is left: the waiting entry stays NOVA.
		assertTrue(filaService.popInfoStartTasks(servidor).isEmpty());
		assertEquals(StatusFila.NOVA, le(baixa).getStatusFila());

		// Restart of the server: what it left running is cancelled, its waiting entries too.
		filaService.cancelarFilasProcessando(servidor.getId());
		// The entry in ESPERA_INICIO is cancelled and gets an end date. The NOVA entry, which was
		// never handed out, is left alone, and it is the one popped next once the slots are free
		// again.
		assertEquals(StatusFila.CANCELADO, le(alta).getStatusFila());
		assertTrue(le(alta).getDataFim() != null);
		assertEquals(StatusFila.NOVA, le(baixa).getStatusFila());
		assertEquals(1, filaService.popInfoStartTasks(servidor).size());
		assertEquals(StatusFila.ESPERA_INICIO, le(baixa).getStatusFila());
	}
}
