/*
 * Empty local component interface that adds no methods to javax.ejb.EJBLocalObject.
 */
package br.com.syvania.framework.task.service;

public interface AbstractBaixaEJBLocal extends javax.ejb.EJBLocalObject{
    
}
