/*
 * Empty remote EJB component interface that adds nothing to javax.ejb.EJBObject.
 */
package br.com.syvania.framework.task.service;

public interface AbstractBaixaEJB extends javax.ejb.EJBObject{
    
}
