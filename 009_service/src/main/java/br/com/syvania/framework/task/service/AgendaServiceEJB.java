/*
 * Remote EJB view of the schedule operations, extending SimpleCadEJB, with RemoteException
 * declared on every method. It mirrors AgendaService but uses raw List, Collection and HashMap
 * types, and it adds insert(Bean) beside insertAgenda(Bean). Clients obtain it through
 * AgendaServiceEJBHome.create().
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.task.AgendaBean;
import br.com.syvania.framework.core.bean.task.types.Periodicidade;
import br.com.syvania.framework.core.bean.task.types.Status;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.paging.PagingList;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface AgendaServiceEJB extends SimpleCadEJB {

    /**
     * Raw List returns leave element types unchecked, so callers must cast each element
     * themselves.
     */
    List searchAgendamentosByFilter(PagingList filtro) throws RemoteException;

    List isPeriodicidadeHourOrMinute(Integer pPeriodicidade) throws RemoteException;

    List searchDataByPeriodicidade(Integer pPeriodicidade) throws RemoteException;

    /**
     * Only this overload also declares BaseFailureException, so callers of the no-argument refresh
     * must handle it as well.
     */
    void atualizaFila() throws BaseFailureException, RemoteException;

    void atualizaFila(AgendaBean agenda) throws RemoteException;

    void updateAgenda(Bean agenda) throws RemoteException;

    Bean updateParametrosAgenda(Bean parametros) throws RemoteException;

    /**
     * Arguments bind by position, so they must follow the order of AgendaService's nine-argument
     * insertAgenda even though the parameter names differ.
     */
    Bean insertAgenda(String strNome, String strDescricao, HashMap strParametros, Periodicidade pPeriodicidade, Long lngVrTPeriodicidade, Status status, String strClasseExecutar, Date dtAgendamento, String strNOme)
            throws RemoteException;

    Bean insert(Bean agenda) throws RemoteException;

    Bean insertAgenda(Bean agenda) throws RemoteException;

    Bean findParametrosAgenda(Bean agenda) throws RemoteException;

    Bean findAgenda(Bean agenda) throws RemoteException;

    void getAgendaVigenteMensal(File arquivo, Date dataVigencia) throws RemoteException;

    Collection loadAuditoriaAgendaSOXReport(AgendaBean agendaInicial, Date dataInicio, Date dataFim) throws RemoteException;
}
