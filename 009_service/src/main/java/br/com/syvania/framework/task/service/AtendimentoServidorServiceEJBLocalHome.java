package br.com.syvania.framework.task.service;

public interface AtendimentoServidorServiceEJBLocalHome extends javax.ejb.EJBLocalHome {

    /** Nome do lookup do componente */
    public static final String COMP_NAME="java:comp/env/ejb/AtendimentoServidorServiceEJBLocal";
    /**  Nome do lookup no JNDI */
    public static final String JNDI_NAME="netframework/filas/ejb/local/AtendimentoServidorServiceEJB";
    
    /**
     * Returns the local view, reachable only from the same JVM as the bean.
     */
    public AtendimentoServidorServiceEJBLocal create()throws javax.ejb.CreateException;
    
}
