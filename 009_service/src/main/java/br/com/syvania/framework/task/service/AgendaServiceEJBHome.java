package br.com.syvania.framework.task.service;

/**
 * Home para a interface remota de <code>AgendaServiceEJB</code>
 *
 */
public interface AgendaServiceEJBHome extends javax.ejb.EJBHome {

    /** Nome do lookup do componente */
    public static final String COMP_NAME="java:comp/env/ejb/AgendaServiceEJB";
    /**  Nome do lookup no JNDI */
    public static final String JNDI_NAME="netframework/filas/ejb/AgendaServiceEJB";
    
    /**
     * Returns the remote view; COMP_NAME resolves only inside a component that declares this ejb
     * reference.
     */
    public AgendaServiceEJB create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
