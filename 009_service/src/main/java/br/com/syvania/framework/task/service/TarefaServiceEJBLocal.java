package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.ParametroTarefaBean;
import br.com.syvania.framework.core.bean.task.TarefaBean;
import br.com.syvania.framework.core.bean.task.TarefaUsuarioVisualizadorBean;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;

import java.util.List;

/**
 * This is the local view: no RemoteException is declared. searchTarefasByAplicacao still returns a
 * raw List, so elements must be cast to String[].
 */
public interface TarefaServiceEJBLocal extends SimpleCadEJBLocal {

	/**
	 * 
	 * @param idServico
	 * @return o resultado deste metodo se refere a: <br>
	 * - Posicao 0 array de String: codigo e nome da tarefa <br>
	 * - Posicao 1 array de String: descricao da tarefa <br>
 	 */	
	public List searchTarefasByAplicacao(String idServico);
	
	public TarefaBean inserirTarefa(TarefaBean bean);
	
	public void atualizarTarefa(TarefaBean bean);
	
	public void excluirTarefa(TarefaBean bean);
	
	public ParametroTarefaBean inserirParametroTarefa(ParametroTarefaBean bean);
	
	public void atualizarParametroTarefa(ParametroTarefaBean bean);
	
	public TarefaUsuarioVisualizadorBean inserirUsuarioVisualizadorTarefa(TarefaUsuarioVisualizadorBean bean);
	
	public void atualizarUsuarioVisualizadorTarefa(TarefaUsuarioVisualizadorBean bean);
}
