package br.com.syvania.framework.task.service;

public interface AgendaServiceEJBLocalHome extends javax.ejb.EJBLocalHome {

    /** Nome do lookup do componente */
    public static final String COMP_NAME="java:comp/env/ejb/AgendaServiceEJBLocal";
    /**  Nome do lookup no JNDI */
    public static final String JNDI_NAME="netframework/filas/ejb/local/AgendaServiceEJB";
    
    /**
     * Local create throws only CreateException, since no remote call is involved.
     */
    public AgendaServiceEJBLocal create()throws javax.ejb.CreateException;
    
}
