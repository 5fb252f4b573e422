/*
 * Remote EJB view of HistoricoService over SimpleCadEJB; its single method adds RemoteException to
 * the same Integer-taking signature.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;

import java.rmi.RemoteException;

public interface HistoricoServiceEJB extends SimpleCadEJB{

    public void executeHistoryFilas(Integer diasUteisRetroativos) throws RemoteException;

}
