package br.com.syvania.framework.task.service;

public interface ClasseExecucaoServiceEJBLocalHome extends javax.ejb.EJBLocalHome {

    /** Nome do lookup do componente */
    public static final String COMP_NAME="java:comp/env/ejb/ClasseExecucaoServiceEJBLocal";
    /**  Nome do lookup no JNDI */
    public static final String JNDI_NAME="netframework/filas/ejb/local/ClasseExecucaoServiceEJB";
    
    /**
     * Local create throws only CreateException; it is usable only within the same JVM.
     */
    public ClasseExecucaoServiceEJBLocal create()throws javax.ejb.CreateException;
    
}
