package br.com.syvania.framework.core.loader;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Fabrica de EJBs Loader.
 */
public interface LoaderEJBHome extends EJBHome
{
  /** Nome JNDI. */
  public static final String JNDI_NAME = "@APPLICATION/netframework/ejb/hibernate/LoaderEJB";

  /** Nome no ambiente do componente. */
  public static final String COMP_NAME = "java:comp/env/ejb/LoaderEJB";

  /**
   * Cria uma instância de um EJB Loader.
   * @return uma referência de um EJB Loader
   * @exception RemoteException Erro de acesso ao servidor
   * @exception CreateException Erro na criação do EJB
   */
  public LoaderEJB create() throws CreateException, RemoteException;
}
