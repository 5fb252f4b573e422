package br.com.syvania.framework.core.jmx.mbean;

import br.com.syvania.framework.core.context.CoreContext;

/**
 * The MBean service which manages the {@link CoreContext} within a deployment
 * unit.
 */
public class NETContextService implements NETContextServiceMBean {

	public static final String MBEAN_NAME = "net:service=CONTEXT,name=NETFRAMEWORK_";

	/**
	 * The context which this service controls
	 */
	public CoreContext context;

	/**
	 * Sets the context which the service will manage.
	 * 
	 * @param context
	 *            {@link CoreContext}
	 */
	public NETContextService(CoreContext context) {
		this.context = context;
	}

	public long getTransactionCount() {
		// The attribute is named for transactions, but its value is the size of the context's user
		// collection.
		return this.context.getUsers().size();
	}

	public String getName() {
		return CoreContext.getIdentifierApplication();
	}

	public void create() {
	}

	public void destroy() {
		// Drops the context reference; after destroy, getTransactionCount can no longer be used.
		this.context = null;
	}

}
