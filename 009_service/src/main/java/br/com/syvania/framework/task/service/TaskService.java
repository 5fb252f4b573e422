package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.AgendaBean;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.util.paging.PagingList;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface TaskService extends Service{

	/**
	 * @param nomeFila
	 * @param mapaParametros
	 * @param codigoUsuario
	 * @param filaIdExecucaoOrigem
	 * @param filaIdPai
	 * @return filaId
	 */
	public Long submitTaskToFila(String nomeFila, HashMap<String,String> mapaParametros, String codigoUsuario,String filaIdExecucaoOrigem,Long filaIdPai);

	/**
	 * Two five-argument overloads differ only in the last parameter: Long filaIdPai here, String
	 * queueIdExecucaoOrigem below. A bare null as the last argument is ambiguous and will not
	 * compile.
	 */
	public Long submitTaskToFila(String nomeFila, HashMap<String,String> mapaParametros, String codigoUsuario,String filaIdExecucaoOrigem,Long filaIdPai, String idServico);
	
	/**
	 * Here the third argument is machine and codigoUsuario moves to fourth. Passing arguments by
	 * habit from the other overloads swaps them silently, since all are Strings.
	 */
	public Long submitTaskToFila(String queue, HashMap<String,String> parameters, String machine, String codigoUsuario, String queueIdExecucaoOrigem);
	public Long submitTaskToFila(String queue, HashMap<String,String> parameters, String machine, String codigoUsuario);
	
	/**
	 * Here queue and machine come before the parameter map, unlike submitTaskToFila.
	 */
	public Long submitAgendaUnica(String queue, String machine, HashMap<String,String> mapaParametros, String mnemonicoApp,
			Date dataHoraLimite, String codigoUsuario);
	
	/**
	 * Pesquisa agendamentos de acordo com filtro enviado.
	 * 
	 * @param pl Filtro a ser utilizado na pesquisa.
	 *  
	 */ 
	public List<AgendaBean> searchAgendamentosByFilter(PagingList pl);

	public Boolean isFilaCancelado(Long fila);
}
