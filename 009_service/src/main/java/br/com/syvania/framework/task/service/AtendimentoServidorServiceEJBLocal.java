/*
 * Local EJB view of the same AtendeBean operations without RemoteException. Clients obtain it
 * through AtendimentoServidorServiceEJBLocalHome.create().
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.AtendeBean;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;

public interface AtendimentoServidorServiceEJBLocal extends SimpleCadEJBLocal {

    void atualizarAtende(AtendeBean bean);

    void excluirAtende(AtendeBean bean);

    AtendeBean inserirAtende(AtendeBean bean);

}
