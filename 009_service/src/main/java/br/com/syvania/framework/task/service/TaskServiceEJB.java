/*
 * Remote client view of a session bean, built on top of SimpleCadEJB. It offers several
 * submitTaskToFila overloads that return a Long, plus submitAgendaUnica,
 * searchAgendamentosByFilter with a PagingList, and isFilaCancelado. Each method declared here
 * throws RemoteException and takes a raw HashMap rather than HashMap<String,String>. Clients get
 * it from TaskServiceEJBHome.create().
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;
import br.com.syvania.framework.util.paging.PagingList;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface TaskServiceEJB extends SimpleCadEJB{

	/**
	 * @return queueId
	 * @throws RemoteException
	 */
	public Long submitTaskToFila(String nomeFila, HashMap mapaParametros, String codigoUsuario,String filaIdExecucaoOrigem,Long filaIdPai) throws RemoteException;
	
	public Long submitAgendaUnica(String queue, String machine, HashMap mapaParametros, String mnemonicoApp,
			Date dataHoraLimite, String codigoUsuario)  throws RemoteException;
	
	/**
	 * Pesquisa agendamentos de acordo com filtro enviado.
	 * 
	 * @param pl Filtro a ser utilizado na pesquisa.
	 * @throws RemoteException 
	 *  
	 */ 
	public List searchAgendamentosByFilter(PagingList pl) throws RemoteException;

	/**
	 * This overload and the five-argument one above differ only in the last parameter type, String
	 * here and Long there. Passing a null literal last is therefore ambiguous and fails to
	 * compile.
	 */
	Long submitTaskToFila(String queue, HashMap mapaParametros, String machine, String codigoUsuario, String queueIdExecucaoOrigem) throws RemoteException;

	Long submitTaskToFila(String queue, HashMap mapaParametros, String machine, String codigoUsuario) throws RemoteException;
	
	Long submitTaskToFila(String queue, HashMap mapaParametros, String codigoUsuario,String filaIdExecucaoOrigem,Long filaIdPai, String idServico) throws RemoteException;

	public Boolean isFilaCancelado(Long fila) throws RemoteException ;
}
