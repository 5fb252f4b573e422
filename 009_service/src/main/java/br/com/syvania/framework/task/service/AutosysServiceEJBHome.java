package br.com.syvania.framework.task.service;

/**
 * Home para a interface remota de <code>AutosysServiceEJB</code>
 *
 */
public interface AutosysServiceEJBHome extends javax.ejb.EJBHome {

    /** Nome do lookup do componente */
    public static final String COMP_NAME="java:comp/env/ejb/AutosysServiceEJB";
    /**  Nome do lookup no JNDI */
    public static final String JNDI_NAME="netframework/filas/ejb/AutosysServiceEJB";
    
    /**
     * Remote create returns AutosysServiceEJB; callers must handle CreateException and
     * RemoteException.
     */
    public AutosysServiceEJB create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
