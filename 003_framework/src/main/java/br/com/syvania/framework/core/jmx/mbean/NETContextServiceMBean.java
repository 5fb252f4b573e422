package br.com.syvania.framework.core.jmx.mbean;

import br.com.syvania.framework.core.jmx.MBean;

/**
 * Describes the MBean service which manages the core context within a
 * deployment unit.
 */
public interface NETContextServiceMBean extends MBean {

	/**
	 * Retrieves the number of users.
	 * 
	 * @return Number of users.
	 */
	long getTransactionCount();

}
