package br.com.syvania.framework.core.loader;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Fabrica de EJBs Local Loader.
 */
public interface LoaderEJBLocalHome extends EJBLocalHome
{
  /** Nome JNDI. */
  public static final String JNDI_NAME = "@APPLICATION/netframework/ejb/local/hibernate/LoaderEJB";

  /** Nome no ambiente do componente. */
  public static final String COMP_NAME = "java:comp/env/ejb/LoaderEJBLocal";

  /**
   * Cria uma instância de um EJB Loader.
   * @return uma referência de um EJB Loader
   * @exception CreateException Erro na criação do EJB
   */
  public LoaderEJBLocal create() throws CreateException;
}
