package br.com.syvania.framework.task.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ApplicationServiceEJBHome extends EJBHome{
    /** Nome do lookup do componente */
    public static final String COMP_NAME="java:comp/env/ejb/ApplicationServiceEJB";
    /**  Nome do lookup no JNDI */
    public static final String JNDI_NAME="netframework/filas/ejb/ApplicationServiceEJB";
    
     /**
      * Remote create may fail with CreateException or RemoteException, and callers must handle
      * both.
      */
     public ApplicationServiceEJB create() throws CreateException, RemoteException;

}
