/*
 * Service over queue entries keyed by a Long id: refresh the queue, queue or start a process,
 * update status with or without an exception, and record an error.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.ControleAutosysBean;
import br.com.syvania.framework.core.facade.Service;

public interface AutosysService extends Service {

    void atualizaFila();

    void startProcess(Long lngidFila);

    void updateStatusByIdFila(Long lngidFila);

    void updateStatusByIdFila(Long lngidFila, Exception e);

    void addErrorMessage(Long lngidFila, Throwable message);

    void queueProcess(ControleAutosysBean autosys);

}
