/*
 * Local, same-container view of the three ScheduleService methods over SimpleCadEJBLocal, with no
 * RemoteException in any signature.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;

public interface ScheduleServiceEJBLocal extends SimpleCadEJBLocal{

    public void readSchedules(Boolean apenasServidoresPendentes, Boolean ignorarParametroforcarLeitura);
 
    public boolean lockAgenda();

    public void unLockAgenda();

}
