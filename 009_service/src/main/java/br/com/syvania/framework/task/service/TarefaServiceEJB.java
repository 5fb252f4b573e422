package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.ParametroTarefaBean;
import br.com.syvania.framework.core.bean.task.TarefaBean;
import br.com.syvania.framework.core.bean.task.TarefaUsuarioVisualizadorBean;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;

import java.rmi.RemoteException;
import java.util.List;

/**
 * This is the remote view. Every method declares RemoteException. searchTarefasByAplicacao returns
 * a raw List here, unlike the List<String[]> in TarefaService, so callers cast each element to
 * String[].
 */
public interface TarefaServiceEJB extends SimpleCadEJB 
{
	/**
	 * 
	 * @param idServico
	 * @return o resultado deste metodo se refere a: <br>
	 * - Posicao 0 array de String: codigo e nome da tarefa <br>
	 * - Posicao 1 array de String: descricao da tarefa <br>
 	 * @throws RemoteException 
	 */	
	public List searchTarefasByAplicacao(String idServico) throws RemoteException;
	
	/**
	 * Insert returns a bean across the remote call, while update and delete return void.
	 */
	public TarefaBean inserirTarefa(TarefaBean bean) throws RemoteException;
	
	public void atualizarTarefa(TarefaBean bean) throws RemoteException;
	
	public void excluirTarefa(TarefaBean bean) throws RemoteException;
	
	public ParametroTarefaBean inserirParametroTarefa(ParametroTarefaBean bean) throws RemoteException;
	
	public void atualizarParametroTarefa(ParametroTarefaBean bean) throws RemoteException;
	
	public TarefaUsuarioVisualizadorBean inserirUsuarioVisualizadorTarefa(TarefaUsuarioVisualizadorBean bean) throws RemoteException;
	
	public void atualizarUsuarioVisualizadorTarefa(TarefaUsuarioVisualizadorBean bean) throws RemoteException;
}
