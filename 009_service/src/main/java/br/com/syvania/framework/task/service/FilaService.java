/*
 * Declares the queue operations on FilaBean records, extending SimpleCad rather than Service. It
 * covers insert, update, status changes, cancellation, hierarchy lookup by parent id, paged
 * searches, re-dispatch, and movement, attachment and parameter-value records. It also covers
 * viewer marking, a daily collection and a monthly call taking a File, start-task data for a
 * server, and an audit report. Some operations come in both a plain form and a RequiresNew form.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.task.AnexoBean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBean;
import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.core.bean.task.dto.AuditoriaDTO;
import br.com.syvania.framework.core.bean.task.types.StatusFila;
import br.com.syvania.framework.core.bean.task.types.TipoMovimento;
import br.com.syvania.framework.core.facade.hibernate.SimpleCad;
import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.paging.PagingList;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface FilaService extends SimpleCad {

    void cancelarFilasProcessando(Long id);

    Collection<FilaBean> getFilaHierachy(Long lngidPai);

    Boolean isFilaCancelado(Long id);

    Bean insert(Bean filaBean);

    void updateFila(Bean filaBean);

    /**
     * One updateFilaStatus overload takes an Exception and the other a Boolean cancel flag, while
     * updateFilaStatusRequiresNew takes both.
     */
    void updateFilaStatus(StatusFila status, Long id, Exception e);

    void updateFilaStatus(StatusFila status, Long id, Boolean cancelado);

    void updateFilaStatusRequiresNew(StatusFila status, Long id, Exception e, Boolean bCancelado);

    List<FilaBean> searchFilasByFilter(PagingList vrPrmPagList);

    void updateParamterValorFila(ParametroFilaValoresBean parametroBean);

    Collection<FilaBean> getFilasByDataSubmissaoDiario(Date dataSubmissao);

    void getFilasByDataSubmissaoMensal(File arquivo, Date dataSubmissao);

    /**
     * Each map in the result is keyed by String and holds untyped values, so callers must cast
     * what they read.
     */
    Collection<Map<String, Object>> popInfoStartTasks(ServidorBean servidor);

    /**
     * Only this re-dispatch form and the searches by ids and by advanced filter declare the
     * checked BaseBusinessException.
     */
    void redispararFilaRequiresNew(Long idFila) throws BaseBusinessException;

    void redispararFila(Long fila);

    void insertMovimento(Bean movimento);

    void insertMovimento(FilaBean fila, TipoMovimento tipo, String detalhe);

    void marcaVisualizado(Bean filaBean);

    void insertAnexo(AnexoBean anexo);

    void insertParamterValorFila(ParametroFilaValoresBean paramValor);

    void insertTarefaUsuarioVisualizador(FilaBean filaBean);

    List<FilaBean> searchFilasByIds(PagingList vrPrmPagList) throws BaseBusinessException;

    List<FilaBean> searchFilasAdvanced(PagingList paging) throws BaseBusinessException;

    AuditoriaDTO loadAuditoriaSOXReport(FilaBean fila);

}
