package br.com.syvania.framework.task.service;

/**
 * Home para a interface remota de <code>ClasseExecucaoServiceEJB</code>
 *
 */
public interface ClasseExecucaoServiceEJBHome extends javax.ejb.EJBHome {

    /** Nome do lookup do componente */
    public static final String COMP_NAME="java:comp/env/ejb/ClasseExecucaoServiceEJB";
    /**  Nome do lookup no JNDI */
    public static final String JNDI_NAME="netframework/filas/ejb/ClasseExecucaoServiceEJB";
    
    /**
     * Remote create; COMP_NAME resolves only where the caller declares this ejb reference, while
     * JNDI_NAME is global.
     */
    public ClasseExecucaoServiceEJB create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
