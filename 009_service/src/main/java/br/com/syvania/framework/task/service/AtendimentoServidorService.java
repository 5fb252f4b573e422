/*
 * Service contract to insert, update and delete AtendeBean records, where only insertion returns a
 * bean.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.AtendeBean;
import br.com.syvania.framework.core.facade.Service;

public interface AtendimentoServidorService extends Service {

    AtendeBean inserirAtende(AtendeBean bean);

    void atualizarAtende(AtendeBean bean);

    void excluirAtende(AtendeBean bean);

}
