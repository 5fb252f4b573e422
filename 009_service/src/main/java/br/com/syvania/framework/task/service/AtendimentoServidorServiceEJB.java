/*
 * Remote EJB view of the AtendeBean insert, update and delete operations, each of which declares
 * RemoteException. Clients obtain it through AtendimentoServidorServiceEJBHome.create().
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.AtendeBean;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;

import java.rmi.RemoteException;

public interface AtendimentoServidorServiceEJB extends SimpleCadEJB {

    void atualizarAtende(AtendeBean bean) throws RemoteException;

    void excluirAtende(AtendeBean bean) throws RemoteException;

    AtendeBean inserirAtende(AtendeBean bean) throws RemoteException;

}
