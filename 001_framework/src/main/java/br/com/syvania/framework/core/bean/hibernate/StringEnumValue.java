/*
 * Describable value whose stored form is the String returned by getValue.
 */
package br.com.syvania.framework.core.bean.hibernate;

public interface StringEnumValue extends Describable {
	String getValue();
}
