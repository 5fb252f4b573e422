package br.com.syvania.framework.core.facade.hibernate.common;

import javax.ejb.EJBHome;

/**
 * EJB 2.0 Home interface for AbstractSimpleCadEJBImpl.
 *
*/



public interface AbstractSimpleCadEJBImplHome extends EJBHome {

}
