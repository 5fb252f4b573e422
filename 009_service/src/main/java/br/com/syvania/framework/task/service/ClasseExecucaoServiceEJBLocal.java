/*
 * Local EJB view of the same class and execution-time operations without RemoteException. Clients
 * obtain it through ClasseExecucaoServiceEJBLocalHome.create().
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.ClasseBean;
import br.com.syvania.framework.core.bean.task.HorarioExecucaoBean;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;

public interface ClasseExecucaoServiceEJBLocal extends SimpleCadEJBLocal {

    void atualizarClasse(ClasseBean bean);

    /**
     * Local calls pass the bean by reference, so any changes the implementation makes to it are
     * visible to the caller.
     */
    ClasseBean inserirClasse(ClasseBean bean);

    void excluirClasse(ClasseBean bean);

    void atualizarHorarioExecucao(HorarioExecucaoBean bean);

    HorarioExecucaoBean inserirHorarioExecucao(HorarioExecucaoBean bean);

}
