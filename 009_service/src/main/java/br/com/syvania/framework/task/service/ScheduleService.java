/*
 * Plain Service contract with three operations: readSchedules, which takes two Boolean flags, and
 * lockAgenda, which returns a primitive boolean, paired with a void unLockAgenda.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.Service;

public interface ScheduleService extends Service{

    public void readSchedules(Boolean apenasServidoresPendentes, Boolean ignorarParametroforcarLeitura);
    
    public boolean lockAgenda();

    public void unLockAgenda();

}
