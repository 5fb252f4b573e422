/*
 * Declares the local, same-container view of the FilaBean service, extending SimpleCadEJBLocal.
 * Its methods match FilaServiceEJB one for one but drop RemoteException. Only the marking, search
 * and redisparar methods declare BaseBusinessException. Instances come from
 * FilaServiceEJBLocalHome.create(), and arguments such as File and Exception are passed by
 * reference within the same JVM rather than being serialized as in a remote call.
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
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;
import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.paging.PagingList;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface FilaServiceEJBLocal extends SimpleCadEJBLocal{

    public void marcaVisualizado(Bean bean) throws BaseBusinessException;

    public void updateFila(Bean bean);

    public List searchFilasByIds(PagingList pagingList) throws BaseBusinessException;

    public List searchFilasAdvanced(PagingList pagingList) throws BaseBusinessException;

    public List searchFilasByFilter(PagingList pagingList) throws BaseBusinessException;

    public void redispararFilaRequiresNew(Long filaId) throws BaseBusinessException;

    public void redispararFila(Long filaId) throws BaseBusinessException;

    public Bean insert(Bean bean);

    public void insertTarefaUsuarioVisualizador(FilaBean filaBean);

    public Boolean isFilaCancelado(Long id);

    public Collection getFilasByDataSubmissaoDiario(Date dataSubmissao);
    
    /**
     * The result is void, so the outcome for the given month is delivered through arquivoCSV
     * rather than returned.
     */
    public void getFilasByDataSubmissaoMensal(File arquivoCSV, Date mes);
    
    public AuditoriaDTO loadAuditoriaSOXReport(FilaBean filaBean);
    
    public Collection getFilaHierachy(Long filaId);
    
    public void cancelarFilasProcessando(Long servidorId);
    
    public Collection popInfoStartTasks(ServidorBean servidorBean);
    
    public void updateFilaStatusRequiresNew(StatusFila status, Long filaId, Exception ex, Boolean notificate);

    /**
     * This method is overloaded against the next one by the type of its third parameter only,
     * Boolean or Exception. A bare null in that position is ambiguous and will not compile without
     * a cast.
     */
    public void updateFilaStatus(StatusFila status, Long filaId, Boolean notificate);

    public void updateFilaStatus(StatusFila status, Long filaId, Exception ex);

    public void insertMovimento(Bean bean);

    /**
     * This three-argument insertMovimento differs from the Bean form by arity, so the two
     * overloads never clash, even when null arguments are passed.
     */
    public void insertMovimento(FilaBean filaBean, TipoMovimento tipo, String notificar);

    public void insertAnexo(AnexoBean anexoBean);

    public void insertParamterValorFila(ParametroFilaValoresBean bean);

    public void updateParamterValorFila(ParametroFilaValoresBean bean);

}
