package br.com.syvania.framework.task.service;

/**
 * Home para a interface remota de <code>AtendimentoServidorServiceEJB</code>
 *
 */
public interface AtendimentoServidorServiceEJBHome extends javax.ejb.EJBHome {

    /** Nome do lookup do componente */
    public static final String COMP_NAME="java:comp/env/ejb/AtendimentoServidorServiceEJB";
    /**  Nome do lookup no JNDI */
    public static final String JNDI_NAME="netframework/filas/ejb/AtendimentoServidorServiceEJB";
    
    /**
     * Remote create; COMP_NAME works only where an ejb reference with that name is declared.
     */
    public AtendimentoServidorServiceEJB create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
