/*
 * Marks objects bound in JNDI as serializable, referenceable and keyed by a string identifier.
 */
package br.com.syvania.framework.core.jndi;

import java.io.Serializable;

import javax.naming.Referenceable;

/**
 * Interface to store in JNDI.
 */
public interface JNDIObject extends Serializable, Referenceable {
	final String SERIAL_VERSION_UID = "serialVersionUID";

	String getSerialVersionUID();
}
