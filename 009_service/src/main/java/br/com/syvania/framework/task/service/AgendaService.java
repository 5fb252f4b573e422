/*
 * Declares the schedule operations offered as a Service: queue refresh, paged search, insert,
 * update and lookup of schedules and their parameters, periodicity queries, a monthly call that
 * takes a File, and an audit collection over a date range. Unlike the EJB views, its signatures
 * use generic types and declare no checked exceptions.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.task.AgendaBean;
import br.com.syvania.framework.core.bean.task.dto.AuditoriaDTO;
import br.com.syvania.framework.core.bean.task.types.Periodicidade;
import br.com.syvania.framework.core.bean.task.types.Status;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.util.paging.PagingList;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface AgendaService extends Service {

    void atualizaFila();

    void atualizaFila(AgendaBean agenda);

    List<AgendaBean> searchAgendamentosByFilter(PagingList filtro);

    Bean insertAgenda(Bean agenda);

    /**
     * The nine-argument insertAgenda takes the parameters as a String-to-String map, followed by
     * periodicity, its value, status, class to execute, scheduled date and a note.
     */
    Bean insertAgenda(String strEmpresa, String strModulo, HashMap<String, String> strParametros, Periodicidade periodicidade, Long lngVrTPeriodicidade, Status status,
            String strClasseExecutar, Date dtAgendamento, String strObservacao);

    void updateAgenda(Bean agenda);

    Bean updateParametrosAgenda(Bean parametros);

    Bean findAgenda(Bean agenda);

    Bean findParametrosAgenda(Bean agenda);

    List<String[]> searchDataByPeriodicidade(Integer pPeriodicidade);

    List<String> isPeriodicidadeHourOrMinute(Integer pPeriodicidade);

    void getAgendaVigenteMensal(File arquivo, Date dataVigencia);

    Collection<AuditoriaDTO> loadAuditoriaAgendaSOXReport(AgendaBean agendaInicial, Date dataInicio, Date dataFim);
}
