package br.com.syvania.framework.task.service;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ApplicationServiceEJBLocalHome extends EJBLocalHome {
    /** Nome do lookup do componente */
    public static final String COMP_NAME="java:comp/env/ejb/ApplicationServiceEJBLocal";
    /**  Nome do lookup no JNDI */
    public static final String JNDI_NAME="netframework/filas/ejb/local/ApplicationServiceEJB";
    
    /**
     * COMP_NAME needs a matching local ejb reference in the caller's descriptor; JNDI_NAME is
     * looked up directly.
     */
    public ApplicationServiceEJBLocal create() throws CreateException;

}
