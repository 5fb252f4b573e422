/*
 * Remote EJB view of ScheduleService over SimpleCadEJB: it declares the same three methods, each
 * with RemoteException, and is reached through ScheduleServiceEJBHome.create().
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;

import java.rmi.RemoteException;

public interface ScheduleServiceEJB extends SimpleCadEJB{

    public void readSchedules(Boolean apenasServidoresPendentes, Boolean ignorarParametroforcarLeitura) throws RemoteException;
    
    public boolean lockAgenda() throws RemoteException;

    public void unLockAgenda() throws RemoteException;

}
