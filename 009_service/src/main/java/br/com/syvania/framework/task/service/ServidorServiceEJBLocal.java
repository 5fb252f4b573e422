/*
 * Local view of the three ServidorService Bean operations over SimpleCadEJBLocal, without
 * RemoteException.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;

public interface ServidorServiceEJBLocal extends SimpleCadEJBLocal{

    public void delete(Bean bean);

    public Bean insert(Bean bean);

    public void update(Bean bean);
}
