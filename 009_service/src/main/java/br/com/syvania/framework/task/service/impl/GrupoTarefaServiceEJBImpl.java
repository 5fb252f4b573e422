package br.com.syvania.framework.task.service.impl;

import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.types.StatusGrupoFila;

import java.util.List;

/**
 * Session bean of the task-group service (GrupoTarefaServiceEJB / GrupoTarefaServiceEJBLocal).
 * A group is the set of queue entries submitted under the same parent entry.
 */
public class GrupoTarefaServiceEJBImpl extends AbstractTaskServiceEJBImpl {

	private static final long serialVersionUID = -1797417574151051155L;

	/**
	 * Status do grupo visto pela fila que termina: PROCESSANDO enquanto outra fila do grupo
	 * ainda nao terminou, TERMINADO_ERRO se alguma terminou com erro, senao TERMINADO_SUCESSO.
	 * A propria fila nao conta, pois ainda esta em execucao quando pergunta. O grupo nao marca
	 * tarefas como obrigatorias, entao ignorarTarefasNaoObrigatorias nao muda o resultado.
	 */
	@SuppressWarnings("unchecked")
	public StatusGrupoFila getStatusGrupoFila(Long filaId, Boolean ignorarTarefasNaoObrigatorias) {
		FilaBean fila = (FilaBean) getSession().get(FilaBean.class, filaId);
		StatusGrupoFila result = StatusGrupoFila.TERMINADO_SUCESSO;
		if (fila.getFilaPai() != null) {
			List<FilaBean> grupo = getSession().getNamedQuery(FilaBean.LIST_FILAS_BY_PAI)
					.setParameter("idFilaPai", fila.getFilaPai().getId()).list();
			for (FilaBean membro : grupo) {
				if (membro.getId().equals(filaId)) {
					continue;
				}
				if (membro.getStatusFila().isProcessando()) {
					return StatusGrupoFila.PROCESSANDO;
				}
				if (membro.getStatusFila().isError()) {
					result = StatusGrupoFila.TERMINADO_ERRO;
				}
			}
		}
		return result;
	}
}
