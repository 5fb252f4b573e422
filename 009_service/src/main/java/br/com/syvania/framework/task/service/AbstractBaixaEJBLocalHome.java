package br.com.syvania.framework.task.service;

/**
 * Local home para a interface <code>EJBLocalHome</code>
 *
 */
public interface AbstractBaixaEJBLocalHome extends javax.ejb.EJBLocalHome {

}
