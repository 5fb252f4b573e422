/*
 * Remote EJB view of the GrupoTarefaService methods over SimpleCadEJB. Each method adds
 * RemoteException, and instances come from GrupoTarefaServiceEJBHome.create().
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.types.StatusGrupoFila;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;

import java.rmi.RemoteException;

public interface GrupoTarefaServiceEJB extends SimpleCadEJB{

    /**
     * The two getStatusGrupoFila overloads differ by arity. The three-argument form takes grupoId
     * first, then filaId, then the same Boolean flag.
     */
    public StatusGrupoFila getStatusGrupoFila(Long filaId, Boolean ignorarTarefasNaoObrigatorias) throws RemoteException;

    public StatusGrupoFila getStatusGrupoFila(Long grupoId, Long filaId, Boolean ignorarTarefasNaoObrigatorias) throws RemoteException;

    public FilaBean getFilaPaiGrupoCompleto(Long filaPaiIdIn) throws RemoteException;

    public Bean insert(Bean bean) throws RemoteException;

    public void delete(Bean bean) throws RemoteException;
    
    public void update(Bean bean) throws RemoteException;
}
