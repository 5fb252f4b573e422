package br.com.syvania.framework.core.facade.hibernate.common;

/**
 * EJB 2.0
 *
*/
public interface AbstractSimpleCadMessageEJBImplLocalHome extends AbstractSimpleCadEJBImplLocalHome {

}
