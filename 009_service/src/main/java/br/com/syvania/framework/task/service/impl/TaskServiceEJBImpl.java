package br.com.syvania.framework.task.service.impl;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBean;
import br.com.syvania.framework.core.bean.task.TarefaBean;
import br.com.syvania.framework.core.bean.task.types.StatusFila;
import br.com.syvania.framework.core.bean.task.types.TipoMovimento;
import br.com.syvania.framework.util.exception.BaseBusinessException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Session bean of the task submission service (TaskServiceEJB / TaskServiceEJBLocal).
 */
public class TaskServiceEJBImpl extends AbstractTaskServiceEJBImpl {

	private static final long serialVersionUID = -5170893010211787045L;

	public Long submitTaskToFila(String nomeFila, HashMap<String, String> mapaParametros, String codigoUsuario, String filaIdExecucaoOrigem,
			Long filaIdPai) {
		return submitTaskToFila(nomeFila, mapaParametros, codigoUsuario, filaIdExecucaoOrigem, filaIdPai, null);
	}

	/**
	 * Cria a fila NOVA da tarefa de nome nomeFila, dona e criada por codigoUsuario, filha de
	 * filaIdPai, com os parametros do mapa; filaIdExecucaoOrigem (a base de dados de onde a
	 * tarefa foi submetida) vai no parametro j_identity_base e idServico na observacao.
	 * 
	 * @return id da nova fila
	 */
	@SuppressWarnings("unchecked")
	public Long submitTaskToFila(String nomeFila, HashMap<String, String> mapaParametros, String codigoUsuario, String filaIdExecucaoOrigem,
			Long filaIdPai, String idServico) {
		List<TarefaBean> tarefas = getSession().getNamedQuery(TarefaBean.LIST_TAREFAS_BY_NOME).setParameter("nome", nomeFila).list();
		if (tarefas.isEmpty()) {
			throw new BaseBusinessException("Tarefa nao cadastrada: " + nomeFila);
		}
		TarefaBean tarefa = tarefas.get(0);
		FilaBean fila = new FilaBean();
		fila.setTarefa(tarefa);
		fila.setClasse(tarefa.getClasse());
		fila.setStatusFila(StatusFila.NOVA);
		fila.setPrioridade(tarefa.getPrioridadePadrao());
		fila.setDataSubmissao(new Date());
		fila.setUsuarioCriador(codigoUsuario);
		fila.setUsuarioDono(codigoUsuario);
		fila.setVisualizado(Boolean.FALSE);
		fila.setObservacao(idServico);
		if (filaIdPai != null) {
			fila.setFilaPai((FilaBean) getSession().load(FilaBean.class, filaIdPai));
		}
		getSession().save(fila);
		Map<String, String> parametros = new HashMap<String, String>();
		if (mapaParametros != null) {
			parametros.putAll(mapaParametros);
		}
		if (filaIdExecucaoOrigem != null) {
			parametros.put(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier, filaIdExecucaoOrigem);
		}
		for (Map.Entry<String, String> parametro : parametros.entrySet()) {
			getSession().save(new ParametroFilaValoresBean(parametro.getKey(), parametro.getValue(), fila.getId()));
		}
		gravaMovimento(fila, TipoMovimento.TROCA_STATUS, StatusFila.NOVA.getDescriptionKey());
		return fila.getId();
	}
}
