/*
 * Local counterpart of TaskServiceEJB, with the same method signatures but none declaring
 * RemoteException. Instances come from TaskServiceEJBLocalHome.create().
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;
import br.com.syvania.framework.util.paging.PagingList;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface TaskServiceEJBLocal extends SimpleCadEJBLocal {

	/**
	 * @return queueId
	 */
	public Long submitTaskToFila(String nomeFila, HashMap mapaParametros, String codigoUsuario,String filaIdExecucaoOrigem,Long filaIdPai);
	
	/**
	 * Pesquisa agendamentos de acordo com filtro enviado.
	 * 
	 * @param pl Filtro a ser utilizado na pesquisa.
	 *  
	 */ 
	public List searchAgendamentosByFilter(PagingList pl);

	Boolean isFilaCancelado(Long fila);
	public Long submitTaskToFila(String nomeFila, HashMap mapaParametros, String codigoUsuario,String filaIdExecucaoOrigem,Long filaIdPai, String idServico);

	/**
	 * Its last parameter is a String, while the overload ending in filaIdPai takes a Long. A null
	 * final argument therefore cannot be resolved and does not compile; cast it to pick one.
	 */
	Long submitTaskToFila(String queue, HashMap mapaParametros, String machine, String codigoUsuario, String queueIdExecucaoOrigem);

	Long submitTaskToFila(String queue, HashMap mapaParametros, String machine, String codigoUsuario);
	
	Long submitAgendaUnica(String queue, String machine, HashMap mapaParametros, String mnemonicoApp,
			Date dataHoraLimite, String codigoUsuario);
}
