/*
 * Empty remote home interface that only inherits the javax.ejb.EJBHome contract.
 */
package br.com.syvania.framework.task.service;

public interface AbstractBaixaEJBHome extends javax.ejb.EJBHome{
    
}
