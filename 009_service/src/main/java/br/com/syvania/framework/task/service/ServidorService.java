/*
 * Plain Service contract with insert, delete and update over Bean; only insert returns a Bean.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.facade.Service;

public interface ServidorService extends Service{

    public Bean insert(Bean bean);

    public void delete(Bean bean);

    public void update(Bean bean);

}
