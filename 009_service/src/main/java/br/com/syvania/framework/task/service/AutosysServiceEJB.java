/*
 * Remote EJB view of the Autosys operations, each of which declares RemoteException.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.ControleAutosysBean;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;

import java.rmi.RemoteException;

public interface AutosysServiceEJB extends SimpleCadEJB {

    void atualizaFila() throws RemoteException;

    void startProcess(Long lngidFila) throws RemoteException;

    void updateStatusByIdFila(Long lngidFila) throws RemoteException;

    /**
     * Exception and Throwable arguments cross the remote boundary, so they must be serializable
     * together with any causes they hold.
     */
    void updateStatusByIdFila(Long lngidFila, Exception e) throws RemoteException;

    void addErrorMessage(Long lngidFila, Throwable message) throws RemoteException;

    void queueProcess(ControleAutosysBean autosys) throws RemoteException;

}
