package br.com.syvania.framework.core.facade.hibernate.common;

import javax.ejb.EJBLocalHome;

/**
 * EJB 2.0 Local Home interface for AbstractSimpleCadEJBImplLocal.
 *
*/



public interface AbstractSimpleCadEJBImplLocalHome extends EJBLocalHome {

}
