/*
 * Local, same-container view of executeHistoryFilas over SimpleCadEJBLocal, without
 * RemoteException.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;

public interface HistoricoServiceEJBLocal extends SimpleCadEJBLocal{

    public void executeHistoryFilas(Integer diasUteisRetroativos);
}
