/*
 * Plain Service contract with a single operation that takes a boxed Integer, so null is a legal
 * argument.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.Service;

public interface HistoricoService extends Service{

    public void executeHistoryFilas(Integer diasUteisRetroativos);

}
