/*
 * Local EJB view of the schedule operations for callers in the same container, extending
 * SimpleCadEJBLocal. Its fourteen methods match AgendaServiceEJB one for one but declare no
 * RemoteException, while the no-argument atualizaFila still declares BaseFailureException. Clients
 * obtain it through AgendaServiceEJBLocalHome.create().
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.task.AgendaBean;
import br.com.syvania.framework.core.bean.task.types.Periodicidade;
import br.com.syvania.framework.core.bean.task.types.Status;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.paging.PagingList;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface AgendaServiceEJBLocal extends SimpleCadEJBLocal {

    List searchAgendamentosByFilter(PagingList filtro);

    List isPeriodicidadeHourOrMinute(Integer pPeriodicidade);

    List searchDataByPeriodicidade(Integer pPeriodicidade);

    void atualizaFila() throws BaseFailureException;

    void atualizaFila(AgendaBean agenda);

    void updateAgenda(Bean agenda);

    Bean updateParametrosAgenda(Bean parametros);

    /**
     * Arguments bind by position in the same order as AgendaService's nine-argument insertAgenda,
     * and the raw HashMap accepts any key and value types.
     */
    Bean insertAgenda(String strNome, String strDescricao, HashMap strParametros, Periodicidade pPeriodicidade, Long lngVrTPeriodicidade, Status status, String strClasseExecutar, Date dtAgendamento, String strNOme);

    /**
     * insert(Bean) sits beside insertAgenda(Bean) here, as it does in the remote view.
     */
    Bean insert(Bean bean);

    Bean insertAgenda(Bean agenda);

    Bean findParametrosAgenda(Bean agenda);

    Bean findAgenda(Bean agenda);

    void getAgendaVigenteMensal(File arquivo, Date dataVigencia);

    Collection loadAuditoriaAgendaSOXReport(AgendaBean agendaInicial, Date dataInicio, Date dataFim);

}
