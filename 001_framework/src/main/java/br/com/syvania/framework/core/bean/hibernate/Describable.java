/*
 * Contract for serializable values that expose a key naming their description.
 */
package br.com.syvania.framework.core.bean.hibernate;

import java.io.Serializable;

public interface Describable extends Serializable {
	String getDescriptionKey();
}
