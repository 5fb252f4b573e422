/*
 * Local home of ScheduleServiceEJBLocal: it is found by its local JNDI_NAME or COMP_NAME, and
 * create() throws only CreateException.
 */
package br.com.syvania.framework.task.service;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ScheduleServiceEJBLocalHome extends EJBLocalHome {

	public static String JNDI_NAME = "netframework/filas/ejb/local/ScheduleServiceEJB";

	public static String COMP_NAME = "java:comp/env/ejb/ScheduleServiceEJBLocal";

    public ScheduleServiceEJBLocal create() throws CreateException;

}
