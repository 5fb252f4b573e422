/*
 * Service contract that turns a text into upper case, used by the factory tests.
 */
package br.com.syvania.framework.service.factory;

import br.com.syvania.framework.core.facade.Service;

public interface Conversor extends Service {

    String maiusculas(String texto);
}
