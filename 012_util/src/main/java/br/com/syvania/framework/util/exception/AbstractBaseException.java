/*
 * Unchecked base exception whose four constructors each record the local host name in serverName.
 */
package br.com.syvania.framework.util.exception;

import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class AbstractBaseException extends RuntimeException {

	protected String serverName;

	public AbstractBaseException() {
		super();
		setServerDetails();
	}

	public AbstractBaseException(final String message) {
		super(message);
		setServerDetails();
	}

	public AbstractBaseException(final Throwable cause) {
		super(cause);
		setServerDetails();
	}

	public AbstractBaseException(final String message, final Throwable cause) {
		super(message, cause);
		setServerDetails();
	}

	private void setServerDetails() {
		try {
			// If the host name cannot be resolved, the exception is ignored and serverName stays
			// null.
			serverName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			// Ignore.
		}
	}

}
