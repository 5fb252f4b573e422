package br.com.syvania.framework.service.factory;

import br.com.syvania.framework.core.facade.Service;

/** No entry in services.xml. */
public interface Desconhecido extends Service {

    void nada();
}
