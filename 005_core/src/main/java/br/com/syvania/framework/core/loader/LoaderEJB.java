package br.com.syvania.framework.core.loader;

import br.com.syvania.framework.util.loader.ApplicationResources;

import javax.ejb.EJBObject;

/**
 * EJB responsavel pelo carregamento dos dados iniciais da aplicacao.
 */
public interface LoaderEJB extends EJBObject
{
  /**
   * Carrega os dados iniciais para a aplicacao.
   * @param resources dados para carga.
   */
  public void loadResources( ApplicationResources resources ) throws java.rmi.RemoteException;

  /**
   * Descarrega os dados da aplicacao.
   * @param resources dados para descarga.
   */
  public void unloadResources( ApplicationResources resources ) throws java.rmi.RemoteException;
}
