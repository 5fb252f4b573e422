package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.ParametroTarefaBean;
import br.com.syvania.framework.core.bean.task.TarefaBean;
import br.com.syvania.framework.core.bean.task.TarefaUsuarioVisualizadorBean;
import br.com.syvania.framework.core.facade.Service;

import java.util.List;

public interface TarefaService extends Service 
{
	/**
	 * 
	 * @param idServico
	 * @return o resultado deste metodo se refere a: <br>
	 * - Posicao 0 array de String: codigo e nome da tarefa <br>
	 * - Posicao 1 array de String: descricao da tarefa <br>
 	 */	
	public List<String[]> searchTarefasByAplicacao(String idServico);
	
	/**
	 * The inserir methods return a bean, while the atualizar and excluir methods return nothing.
	 */
	public TarefaBean inserirTarefa(TarefaBean bean);
	
	public void atualizarTarefa(TarefaBean bean);
	
	/**
	 * Only tasks can be deleted here. Parameters and viewer users offer insert and update only.
	 */
	public void excluirTarefa(TarefaBean bean);
	
	public ParametroTarefaBean inserirParametroTarefa(ParametroTarefaBean bean);
	
	public void atualizarParametroTarefa(ParametroTarefaBean bean);
	
	public TarefaUsuarioVisualizadorBean inserirUsuarioVisualizadorTarefa(TarefaUsuarioVisualizadorBean bean);
	
	public void atualizarUsuarioVisualizadorTarefa(TarefaUsuarioVisualizadorBean bean);
}
