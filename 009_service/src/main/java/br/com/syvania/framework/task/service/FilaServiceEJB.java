/*
 * Declares the remote EJB component interface for operations on FilaBean records, adding them to
 * the generic SimpleCadEJB operations it extends. Clients get an instance from
 * FilaServiceEJBHome.create(). Every method here declares RemoteException, so any call can fail in
 * transport as well as with the BaseBusinessException that six of them add. FilaServiceEJBLocal
 * declares the same methods without RemoteException for callers in the same container, so a
 * signature changed here has to change there too to keep both views in step.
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
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;
import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.paging.PagingList;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface FilaServiceEJB extends SimpleCadEJB{

    public void marcaVisualizado(Bean bean) throws BaseBusinessException, RemoteException;

    public void updateFila(Bean bean) throws RemoteException;

    /**
     * The three search methods share one shape: a PagingList goes in and a raw List comes out. The
     * signature fixes no element type, so callers cast each entry.
     */
    public List searchFilasByIds(PagingList pagingList) throws BaseBusinessException, RemoteException;

    public List searchFilasAdvanced(PagingList pagingList) throws BaseBusinessException, RemoteException;

    public List searchFilasByFilter(PagingList pagingList) throws BaseBusinessException, RemoteException;

    public void redispararFilaRequiresNew(Long filaId) throws BaseBusinessException, RemoteException;

    public void redispararFila(Long filaId) throws BaseBusinessException, RemoteException;

    public Bean insert(Bean bean) throws RemoteException;

    public void insertTarefaUsuarioVisualizador(FilaBean filaBean) throws RemoteException;

    public Boolean isFilaCancelado(Long id) throws RemoteException;

    public Collection getFilasByDataSubmissaoDiario(Date dataSubmissao)throws RemoteException;
    
    /**
     * Although this method takes a File, it returns void, so whatever it produces reaches the
     * caller through that file rather than through a return value.
     */
    public void getFilasByDataSubmissaoMensal(File arquivoCSV, Date mes)throws RemoteException;

    public AuditoriaDTO loadAuditoriaSOXReport (FilaBean bean)throws RemoteException;
    
    public Collection getFilaHierachy(Long filaId) throws RemoteException;
    
    public void cancelarFilasProcessando(Long servidorId) throws RemoteException;    
    
    public Collection popInfoStartTasks(ServidorBean servidorBean) throws RemoteException;
    
    public void updateFilaStatusRequiresNew(StatusFila status, Long filaId, Exception ex, Boolean notificate)throws RemoteException;

    /**
     * This overload and the next differ only in the type of the third parameter, Boolean versus
     * Exception. A call like updateFilaStatus(s, id, null) is therefore ambiguous and will not
     * compile; cast the null to pick one.
     */
    public void updateFilaStatus(StatusFila status, Long filaId, Boolean notificate)throws RemoteException;

    public void updateFilaStatus(StatusFila status, Long filaId, Exception ex)throws RemoteException;

    public void insertMovimento(Bean bean) throws RemoteException;

    public void insertMovimento(FilaBean filaBean, TipoMovimento tipo, String notificar) throws RemoteException;

    public void insertAnexo(AnexoBean anexoBean) throws RemoteException;

    public void insertParamterValorFila(ParametroFilaValoresBean bean) throws RemoteException;

    public void updateParamterValorFila(ParametroFilaValoresBean bean) throws RemoteException;
}
