/*
 * Local EJB view of the Autosys operations with no RemoteException. Arguments, including the
 * Exception and Throwable ones, are passed by reference within the container.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.ControleAutosysBean;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;

public interface AutosysServiceEJBLocal extends SimpleCadEJBLocal {

    void atualizaFila();

    void startProcess(Long lngidFila);

    void updateStatusByIdFila(Long lngidFila);

    void updateStatusByIdFila(Long lngidFila, Exception e);

    void addErrorMessage(Long lngidFila, Throwable message);

    void queueProcess(ControleAutosysBean autosys);

}
