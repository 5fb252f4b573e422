package br.com.syvania.framework.core.loader;

import br.com.syvania.framework.util.loader.ApplicationResources;

import javax.ejb.EJBLocalObject;

/**
 * EJB Local Loader.
 */
public interface LoaderEJBLocal extends EJBLocalObject
{
  /**
   * Carrega os dados iniciais para a aplicacao.
   * @param resources dados para carga.
   */
  public void loadResources( ApplicationResources resources );

  /**
   * Descarrega os dados da aplicacao.
   * @param resources dados para descarga.
   */
  public void unloadResources( ApplicationResources resources );
}
