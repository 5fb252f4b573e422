/*
 * Local EJB view of the application lookup, with a raw Collection and no RemoteException.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;

import java.util.Collection;

public interface ApplicationServiceEJBLocal extends SimpleCadEJBLocal {
    Collection getApplicationsForUser();
}
