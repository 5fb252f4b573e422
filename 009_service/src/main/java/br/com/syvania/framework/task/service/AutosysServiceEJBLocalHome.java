package br.com.syvania.framework.task.service;

public interface AutosysServiceEJBLocalHome extends javax.ejb.EJBLocalHome {

    /** Nome do lookup do componente */
    public static final String COMP_NAME="java:comp/env/ejb/AutosysServiceEJBLocal";
    /**  Nome do lookup no JNDI */
    public static final String JNDI_NAME="netframework/filas/ejb/local/AutosysServiceEJB";
    
    /**
     * Local create throws only CreateException; no RemoteException applies to local homes.
     */
    public AutosysServiceEJBLocal create()throws javax.ejb.CreateException;
    
}
