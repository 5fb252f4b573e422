/*
 * Remote EJB view of the application lookup, which returns a raw collection and declares
 * RemoteException.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;

import java.rmi.RemoteException;
import java.util.Collection;

public interface ApplicationServiceEJB  extends SimpleCadEJB {
    Collection getApplicationsForUser() throws RemoteException;
}
