/*
 * Remote EJB view of ServidorService over SimpleCadEJB: the same three Bean operations, declared
 * in a different order, each adding RemoteException.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;

import java.rmi.RemoteException;

public interface ServidorServiceEJB extends SimpleCadEJB{

    public void delete(Bean bean) throws RemoteException;

    public Bean insert(Bean bean) throws RemoteException;

    public void update(Bean bean) throws RemoteException;

}
