/*
 * Plain Service contract for grupo tarefa operations, with no EJB exceptions in its signatures.
 * GrupoTarefaServiceEJB and its local variant declare the same six methods.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.types.StatusGrupoFila;
import br.com.syvania.framework.core.facade.Service;

public interface GrupoTarefaService extends Service{

    public StatusGrupoFila getStatusGrupoFila(Long filaId, Boolean ignorarTarefasNaoObrigatorias);

    /**
     * Both ids are Long and sit next to each other, so swapping grupoId and filaId still compiles;
     * keep grupoId first.
     */
    public StatusGrupoFila getStatusGrupoFila(Long grupoId, Long filaId, Boolean ignorarTarefasNaoObrigatorias);

    public FilaBean getFilaPaiGrupoCompleto(Long filaPaiIdIn);

    public Bean insert(Bean bean);

    public void delete(Bean bean);
    
    public void update(Bean bean);
}
