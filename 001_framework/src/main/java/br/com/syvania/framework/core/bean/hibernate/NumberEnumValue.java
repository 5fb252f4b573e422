/*
 * Describable value whose stored form is the int returned by getValue.
 */
package br.com.syvania.framework.core.bean.hibernate;

public interface NumberEnumValue extends Describable {
	int getValue();
}
