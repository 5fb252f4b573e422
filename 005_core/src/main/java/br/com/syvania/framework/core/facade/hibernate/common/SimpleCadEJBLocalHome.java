/*
 * Local home that creates SimpleCadEJBLocal instances; create declares only CreateException.
 */
package br.com.syvania.framework.core.facade.hibernate.common;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * EJB 2.0
 *
*/
public interface SimpleCadEJBLocalHome extends EJBLocalHome {

    /**
     * Resolves only through an ejb-local-ref in the caller's descriptor.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/SimpleCadEJBLocal";
    
    public static final String JNDI_NAME = "@APPLICATION/netframework/ejb/local/hibernate/SimpleCadEJB";
    
	SimpleCadEJBLocal create() throws CreateException;

}
