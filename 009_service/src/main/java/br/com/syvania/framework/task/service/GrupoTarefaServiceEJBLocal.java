/*
 * Local view of the same six GrupoTarefaService methods for callers in the same container,
 * extending SimpleCadEJBLocal; no signature declares RemoteException.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.types.StatusGrupoFila;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;

public interface GrupoTarefaServiceEJBLocal extends SimpleCadEJBLocal{

    /**
     * The flag is a boxed Boolean, so null compiles here. How a null flag is treated is decided by
     * the implementation.
     */
    public StatusGrupoFila getStatusGrupoFila(Long filaId, Boolean ignorarTarefasNaoObrigatorias);

    public StatusGrupoFila getStatusGrupoFila(Long grupoId, Long filaId, Boolean ignorarTarefasNaoObrigatorias);

    public FilaBean getFilaPaiGrupoCompleto(Long filaPaiIdIn);

    public Bean insert(Bean bean);

    public void delete(Bean bean);

    public void update(Bean bean);
}
