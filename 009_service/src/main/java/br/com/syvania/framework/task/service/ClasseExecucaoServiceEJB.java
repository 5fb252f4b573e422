/*
 * Remote EJB view of the ClasseBean and HorarioExecucaoBean operations, each of which declares
 * RemoteException. Clients obtain it through ClasseExecucaoServiceEJBHome.create().
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.ClasseBean;
import br.com.syvania.framework.core.bean.task.HorarioExecucaoBean;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;

import java.rmi.RemoteException;

public interface ClasseExecucaoServiceEJB extends SimpleCadEJB {

    void atualizarClasse(ClasseBean bean) throws RemoteException;

    /**
     * Over a remote call the bean argument is serialized, so any values set by the insert reach
     * the caller only through the returned bean, not through the argument.
     */
    ClasseBean inserirClasse(ClasseBean bean) throws RemoteException;

    void excluirClasse(ClasseBean bean) throws RemoteException;

    void atualizarHorarioExecucao(HorarioExecucaoBean bean) throws RemoteException;

    HorarioExecucaoBean inserirHorarioExecucao(HorarioExecucaoBean bean) throws RemoteException;

}
