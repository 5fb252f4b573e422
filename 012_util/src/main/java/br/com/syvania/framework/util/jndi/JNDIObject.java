/*
 * Marks objects that are serializable, referenceable, and carry a string identifier used to find
 * them in the JNDI registry.
 */
package br.com.syvania.framework.util.jndi;

import java.io.Serializable;

import javax.naming.Referenceable;

public interface JNDIObject extends Serializable, Referenceable
{
    public static final String SERIAL_VERSION_UID = "serialVersionUID";

    public String getSerialVersionUID();
}
