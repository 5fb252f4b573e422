/*
 * Remote home that creates SimpleCadEJB instances and names where they are looked up.
 */
package br.com.syvania.framework.core.facade.hibernate.common;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB 2.0 Home interface for SimpleCadEJB.
 *
*/
public interface SimpleCadEJBHome extends EJBHome {

    /**
     * Resolves only where the calling component's descriptor declares a matching ejb-ref.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/SimpleCadEJB";
    
    public static final String JNDI_NAME = "@APPLICATION/netframework/ejb/hibernate/SimpleCadEJB";

    SimpleCadEJB create() throws CreateException, RemoteException;

}
