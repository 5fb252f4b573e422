/*
 * Lifecycle that MBeanDeployer invokes by name: create after registration, destroy before
 * unregistration.
 */
package br.com.syvania.framework.core.jmx;

public interface MBean 
{
	public void create();

	public void destroy();
}
